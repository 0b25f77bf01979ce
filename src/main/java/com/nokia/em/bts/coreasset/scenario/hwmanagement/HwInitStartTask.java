package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link HwInitScenario}.
 */
class HwInitStartTask extends AsyncTask {

	final HwInitScenario scenario;

	HwInitStartTask(HwInitScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}

	@Override
	protected void cleanup() {
		scenario.running = false;
	}
}
