/*
 * SelfTestResultScenario calls these in order: reportEntries with the cell list first, then
 * reportResult for each parsed file, reportFinished on the last progress message, and reportStatus
 * for the other outcomes.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.List;

/**
 * Receives the results of a remote self test.
 */
public interface ResultReporter {

	/** 1 acknowledged only, 2 unexpected reply, 3 no cells, 28 failed progress status. */
	void reportStatus(int status);

	/** The cells the self test covers. */
	void reportEntries(List entries);

	/** A result file: its resolved name and the setting it holds. */
	void reportResult(String fileName, String settingName);

	void reportFinished();
}
