/*
 * Holds no fields beyond the scenario id and destination passed to BtsMessage, so the message type
 * itself makes up the whole request.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop the SFP data monitoring scenario.
 */
public class ClearResponseMessage extends BtsMessage {

	public ClearResponseMessage(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
