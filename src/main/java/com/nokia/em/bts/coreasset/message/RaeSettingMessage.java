/*
 * Carries a transaction id for a RAE setting request; the scenario id and destination are passed
 * to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of a RAE setting.
 */
public class RaeSettingMessage extends BtsMessage {

	private final int transactionId;

	public RaeSettingMessage(int scenarioId, int transactionId, Destination destination) {
		super(scenarioId, destination);
		this.transactionId = transactionId;
	}
}
