/*
 * Task body calls runScenario; the second action clears the scenario's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Runs a {@link HwInitScenario}.
 */
class HwInitStartTask extends ScenarioTask {

	HwInitStartTask(HwInitScenario scenario) {
		super(scenario::runScenario, () -> scenario.running = false);
	}
}
