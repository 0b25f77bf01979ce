/*
 * Adds one enabled flag, fixed at construction, to the scenario id that BtsMessage holds.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a scenario, with its flag.
 */
public class ScenarioStartMessage2 extends BtsMessage {

	private final boolean enabled;

	/**
	 * Calls the BtsMessage constructor that takes no destination; the overload below passes one
	 * on.
	 */
	public ScenarioStartMessage2(int scenarioId, boolean enabled) {
		super(scenarioId);
		this.enabled = enabled;
	}

	public ScenarioStartMessage2(int scenarioId, boolean enabled, Destination destination) {
		super(scenarioId, destination);
		this.enabled = enabled;
	}
}
