/*
 * Task whose body calls the scenario's createScenario and whose second action does nothing.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Creates the cell of a {@link HwCellScenario}.
 */
class HwCellStartTask extends ScenarioTask {

	HwCellStartTask(HwCellScenario scenario) {
		super(scenario::createScenario, () -> { });
	}
}
