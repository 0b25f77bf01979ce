/*
 * Holds no state of its own and passes only the scenario id, with no destination, to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start the self test of the BTS.
 */
public class SelfTestRequestMessage extends BtsMessage {

	public SelfTestRequestMessage(int scenarioId) {
		super(scenarioId);
	}
}
