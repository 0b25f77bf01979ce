/*
 * Has no fields of its own, so the scenario id and destination passed to BtsMessage make up the
 * whole request.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start the SFP data monitoring scenario.
 */
public class CreateScenarioMessage3 extends BtsMessage {

	public CreateScenarioMessage3(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
