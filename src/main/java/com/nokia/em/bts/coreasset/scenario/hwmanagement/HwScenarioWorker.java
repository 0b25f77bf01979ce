package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link HwScenario}.
 */
class HwScenarioWorker extends AsyncTask {

	final HwScenario scenario;

	HwScenarioWorker(HwScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.started = false;
	}
}
