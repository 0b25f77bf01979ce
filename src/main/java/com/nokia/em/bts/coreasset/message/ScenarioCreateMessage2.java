/*
 * Carries only a scenario id and an optional destination; the two constructors differ in nothing
 * else.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a test scenario on the BTS.
 */
public class ScenarioCreateMessage2 extends BtsMessage {

	public ScenarioCreateMessage2(int scenarioId) {
		super(scenarioId);
	}

	public ScenarioCreateMessage2(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
