/*
 * Callback for BTS test runs. It receives status codes, a start notice, files as they arrive, and
 * per-unit configuration and report data, with separate disable, update and store methods for a
 * primary and a secondary set of values.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the files and the configuration and measurement reports of BTS tests.
 */
public interface BtsCallback {

	void setStatus(int status);

	void scenarioStarted();

	void fileReceived(File file);

	void disableConfiguration(int unitId);

	void updateConfiguration(int unitId, int index, float gainLow, float gainHigh, boolean enabled,
			long startTime, long endTime, long periodStart, long periodEnd, long timeout);

	void disableSecondaryConfiguration(int unitId);

	void updateSecondaryConfiguration(int unitId, float gainLow, float thresholdLow, boolean flagSecondary,
			long startTime, long endTime, int countA, int countB);

	void storeReport(String label, int unitId, float minLevel, long period, long offset, long startTime, long endTime);

	void storeSecondaryReport(String label, int unitId, float ratio, float gain, long baseValue, long limit,
			long capacity, long timeout);
}
