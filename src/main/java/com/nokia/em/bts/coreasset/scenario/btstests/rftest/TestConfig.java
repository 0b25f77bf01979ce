/*
 * Callback for an RF test run. RfTestScenario calls testStarted() on acceptance, then
 * testCompleted or testFailed, and Kind supplies the test name sent to the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * Settings of an RF test run, which also receive its outcome.
 */
public interface TestConfig {

	/** The RF test to run. */
	interface Kind {
		String getName();
	}

	/** The BTS accepted the run. */
	void testStarted();

	/** The run completed with the BTS result code. */
	void testCompleted(int result);

	/** The run failed: 85 snapshot mode, 68 acknowledged only, 28 unexpected reply, 37 connection lost, else the BTS code. */
	void testFailed(int code);
}
