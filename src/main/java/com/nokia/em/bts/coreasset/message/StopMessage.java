/*
 * Same shape as ScenarioStopMessage: no state of its own, and only the scenario id reaches
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop the running test scenario.
 */
public class StopMessage extends BtsMessage {

	public StopMessage(int scenarioId) {
		super(scenarioId);
	}
}
