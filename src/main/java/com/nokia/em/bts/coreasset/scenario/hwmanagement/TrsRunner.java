/*
 * Its cleanup deletes the scenario id on the connection first, and only then clears running so
 * another run can begin.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Runs a {@link TrsScenario}, then deletes its scenario.
 */
class TrsRunner extends ScenarioTask {

	TrsRunner(TrsScenario scenario) {
		super(scenario::execute, () -> {
			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.running = false;
		});
	}
}
