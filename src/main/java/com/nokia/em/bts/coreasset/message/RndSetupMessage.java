/*
 * Sets up the RND scenario by name, with an optional list of channel ids.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set up the RND scenario.
 */
public class RndSetupMessage extends BtsMessage {

	private final String name;
	private List<Integer> channelIds;

	/**
	 * Without channel ids the list stays null, while the other overload stores the given list by
	 * reference.
	 */
	public RndSetupMessage(int scenarioId, String name, Destination destination) {
		super(scenarioId, destination);
		this.name = name;
	}

	public RndSetupMessage(int scenarioId, String name, Destination destination, List<Integer> channelIds) {
		super(scenarioId, destination);
		this.name = name;
		this.channelIds = channelIds;
	}
}
