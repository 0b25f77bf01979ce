/*
 * Carries a scenario name, or a whole scenario as XML, in one string; the two constructors differ
 * only in whether a Destination reaches BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request that carries the name of a test scenario, or a whole scenario given as XML, to the BTS.
 */
public class BuildSettings extends BtsMessage {

	/** Switch read by the message parsers; 0 unless set. */
	public static int controlFlag;

	private final String name;

	public BuildSettings(int scenarioId, String name) {
		super(scenarioId);
		this.name = name;
	}

	public BuildSettings(int scenarioId, String name, Destination destination) {
		super(scenarioId, destination);
		this.name = name;
	}
}
