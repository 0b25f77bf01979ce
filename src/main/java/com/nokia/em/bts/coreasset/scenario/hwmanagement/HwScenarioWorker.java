/*
 * Task body calls execute; the second action clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Runs a {@link HwScenario}.
 */
class HwScenarioWorker extends ScenarioTask {

	HwScenarioWorker(HwScenario scenario) {
		super(scenario::execute, () -> scenario.started = false);
	}
}
