/*
 * Async task whose execute() runs the scenario's receiveLoop() on the task's thread and always
 * returns null; outcomes go through the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Receives the final status of a stopped {@link BtsTestCycleScenario} on its own thread.
 */
class ReceiveTask extends AsyncTask {

	private final BtsTestCycleScenario scenario;

	ReceiveTask(BtsTestCycleScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		scenario.receiveLoop();
		return null;
	}
}
