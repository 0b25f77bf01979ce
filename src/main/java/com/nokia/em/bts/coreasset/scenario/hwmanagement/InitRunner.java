/*
 * Binds an InitScenario to ScenarioTask, clearing its running flag in cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Runs an {@link InitScenario}.
 */
class InitRunner extends ScenarioTask {

	InitRunner(InitScenario scenario) {
		super(scenario::execute, () -> scenario.running = false);
	}
}
