/*
 * Minimal AsyncTask: execute returns whatever the scenario's execute returns, and cleanup is not
 * overridden, unlike the HW ScenarioTask runners.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link RemoteSelfTestScenario} on its own thread.
 */
class RemoteSelfTestWorker extends AsyncTask {

	private final RemoteSelfTestScenario scenario;

	RemoteSelfTestWorker(RemoteSelfTestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}
}
