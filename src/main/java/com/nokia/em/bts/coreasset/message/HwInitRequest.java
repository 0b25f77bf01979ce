/*
 * Carries only a scenario id, with no destination given to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to initialise the hardware of the BTS.
 */
public class HwInitRequest extends BtsMessage {

	public HwInitRequest(int scenarioId) {
		super(scenarioId);
	}
}
