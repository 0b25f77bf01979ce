/*
 * Builds a BTS message that carries only the scenario id, with no body of its own.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Message for reading the configuration parameters from the BTS
 */
public class SendScenarioMessage extends BtsMessage {

	public SendScenarioMessage(int scenarioId) {
		super(scenarioId);
	}
}
