package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link TrsScenario}, then deletes its scenario.
 */
class TrsRunner extends AsyncTask {

	final TrsScenario scenario;

	TrsRunner(TrsScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);

		scenario.running = false;
	}
}
