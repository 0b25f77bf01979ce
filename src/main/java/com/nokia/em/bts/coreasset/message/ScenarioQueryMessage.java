/*
 * Has no fields, so the class type with the scenario id and destination makes up the hardware
 * state query.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the state of the hardware.
 */
public class ScenarioQueryMessage extends BtsMessage {

	public ScenarioQueryMessage(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
