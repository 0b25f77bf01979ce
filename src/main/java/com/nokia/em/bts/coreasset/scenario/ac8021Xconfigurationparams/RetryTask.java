/*
 * Runs an AcRetryScenario's execute on an AsyncTask, returns no result, and in cleanup deletes the
 * scenario id on its connection.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs the <code>AcRetryScenario</code>.
 */
class RetryTask extends AsyncTask {

	final AcRetryScenario scenario;

	RetryTask(AcRetryScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		scenario.execute();
		return null;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		// Resets the scenario's started flag after each run.
		scenario.started = false;
	}
}
