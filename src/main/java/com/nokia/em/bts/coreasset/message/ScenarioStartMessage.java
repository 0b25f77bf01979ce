/*
 * Carries no state of its own: the scenario id and destination go straight to the BtsMessage
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a tech log scenario.
 */
public class ScenarioStartMessage extends BtsMessage {

	public ScenarioStartMessage(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
