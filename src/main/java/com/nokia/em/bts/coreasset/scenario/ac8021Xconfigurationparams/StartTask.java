/*
 * Runs an AcConfigScenario's execute on an AsyncTask, returns no result, and in cleanup deletes
 * the scenario id on the scenario's connection.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs the <code>AcConfigScenario</code>.
 */
class StartTask extends AsyncTask {

	final AcConfigScenario scenario;

	StartTask(AcConfigScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		scenario.execute();
		return null;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
	}
}
