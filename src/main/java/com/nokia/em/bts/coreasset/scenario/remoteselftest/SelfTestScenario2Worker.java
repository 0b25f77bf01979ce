/*
 * Adapts a SelfTestResultScenario to AsyncTask. execute() passes on whatever the scenario's
 * execute() returns, and cleanup() calls the scenario's cleanup(); the wrapper adds no state of
 * its own.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link SelfTestResultScenario} on its own thread.
 */
class SelfTestScenario2Worker extends AsyncTask {

	private final SelfTestResultScenario scenario;

	SelfTestScenario2Worker(SelfTestResultScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.cleanup();
	}
}
