package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link SetupScenario}.
 */
class SetupScenarioThread extends AsyncTask {

	final SetupScenario scenario;

	SetupScenarioThread(SetupScenario scenario) {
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
