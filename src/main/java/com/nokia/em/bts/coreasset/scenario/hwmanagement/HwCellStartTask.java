package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Creates the cell of a {@link HwCellScenario}.
 */
class HwCellStartTask extends AsyncTask {

	final HwCellScenario scenario;

	HwCellStartTask(HwCellScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.createScenario();
	}
}
