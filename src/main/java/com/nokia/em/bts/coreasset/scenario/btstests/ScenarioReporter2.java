package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the results of BTS test runs and test cycles.
 */
public interface ScenarioReporter2 {

	/** Status of the named test on a unit (1 started, 85 snapshot mode, 68, 28, error codes). */
	void reportTestStatus(String testName, int unitId, int code);

	/** Final status of the test on a unit (1 succeeded, 2 failed, error codes). */
	void reportUnitStatus(int unitId, int code);

	/** Error or result code of the run. */
	void reportCode(int code);

	/** Progress of the run in percent. */
	void reportCount(int count);

	/** State of the run: 1 succeeded, 2 failed, 3 finished with failures, -1 unknown. */
	void reportState(int state);

	/** Result file of the run. */
	void reportFile(File file);

	/** The BTS accepted the run. */
	void reportStart();
}
