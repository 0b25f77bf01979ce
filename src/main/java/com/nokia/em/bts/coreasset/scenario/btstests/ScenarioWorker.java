/*
 * Async task that returns the runner's execute() result; its cleanup deletes the runner's BTS
 * scenario and clears the runner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link BtsScenarioRunner} on its own thread.
 */
class ScenarioWorker extends AsyncTask {

	private final BtsScenarioRunner runner;

	ScenarioWorker(BtsScenarioRunner runner) {
		this.runner = runner;
	}

	@Override
	protected Object execute() {
		return runner.execute();
	}

	@Override
	protected void cleanup() {
		runner.btsConnection.deleteScenario(runner.scenarioId);
		runner.running = false;
	}
}
