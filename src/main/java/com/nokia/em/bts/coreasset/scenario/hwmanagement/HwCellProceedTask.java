/*
 * Task whose body calls the scenario's runScenario and whose second action does nothing.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Runs the created cell of a {@link HwCellScenario}.
 */
class HwCellProceedTask extends ScenarioTask {

	HwCellProceedTask(HwCellScenario scenario) {
		super(scenario::runScenario, () -> { });
	}
}
