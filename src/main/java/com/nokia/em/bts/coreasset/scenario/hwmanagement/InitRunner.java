package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs an {@link InitScenario}.
 */
class InitRunner extends AsyncTask {

	final InitScenario scenario;

	InitRunner(InitScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.running = false;
	}
}
