/*
 * Same pattern as InitRunner: runs SetupScenario.execute and then clears the scenario's running
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Runs a {@link SetupScenario}.
 */
class SetupScenarioThread extends ScenarioTask {

	SetupScenarioThread(SetupScenario scenario) {
		super(scenario::execute, () -> scenario.running = false);
	}
}
