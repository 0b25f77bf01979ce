package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs the created cell of a {@link HwCellScenario}.
 */
class HwCellProceedTask extends AsyncTask {

	final HwCellScenario scenario;

	HwCellProceedTask(HwCellScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}
}
