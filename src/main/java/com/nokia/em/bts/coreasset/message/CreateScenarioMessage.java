/*
 * Creates a file operation scenario for one BTS, which btsId identifies, and sends it to the given
 * destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a file operation scenario.
 */
public class CreateScenarioMessage extends BtsMessage {

	private final int btsId;

	public CreateScenarioMessage(int scenarioId, int btsId, Destination destination) {
		super(scenarioId, destination);
		this.btsId = btsId;
	}
}
