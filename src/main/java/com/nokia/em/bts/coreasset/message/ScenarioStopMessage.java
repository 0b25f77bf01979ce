/*
 * Adds nothing to BtsMessage; only the scenario id is passed, with no destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop a tech log scenario.
 */
public class ScenarioStopMessage extends BtsMessage {

	public ScenarioStopMessage(int scenarioId) {
		super(scenarioId);
	}
}
