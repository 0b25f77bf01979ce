/*
 * Async task that returns the scenario's performTest() result; its cleanup calls setActive(false)
 * on the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs the test of a {@link TestingScenario} on its own thread.
 */
class TestingAS extends AsyncTask {

	private final TestingScenario scenario;

	TestingAS(TestingScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.performTest();
	}

	@Override
	protected void cleanup() {
		scenario.setActive(false);
	}
}
