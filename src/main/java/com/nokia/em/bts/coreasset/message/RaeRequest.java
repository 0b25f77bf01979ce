/*
 * Asks for the RAE settings, carrying only a transaction id beside the scenario id and
 * destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the RAE settings.
 */
public class RaeRequest extends BtsMessage {

	private final int transactionId;

	public RaeRequest(int scenarioId, int transactionId, Destination destination) {
		super(scenarioId, destination);
		this.transactionId = transactionId;
	}
}
