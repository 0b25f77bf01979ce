/*
 * Async task that runs the cycle scenario's execute() on the task's thread and returns its result
 * as the task result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Starts a {@link BtsTestCycleScenario} on its own thread.
 */
class StartTask extends AsyncTask {

	private final BtsTestCycleScenario scenario;

	StartTask(BtsTestCycleScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}
}
