/*
 * Carries only the scenario id, handed to the BtsMessage constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to abort the running test scenario.
 */
public class AbortMessage extends BtsMessage {

	public AbortMessage(int scenarioId) {
		super(scenarioId);
	}
}
