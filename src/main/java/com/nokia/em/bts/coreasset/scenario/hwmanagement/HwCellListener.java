/*
 * Reports the two phases separately, each keyed by cell id: creation through onCreateSuccess or
 * onCreateStatus, running through onRunSuccess or onRunStatus.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the results of the two phases of a cell scenario ({@link HwCellScenario}).
 */
public interface HwCellListener {

	void onCreateSuccess(int cellId);

	/** @param code 85 snapshot mode, 68 acknowledged only, 28 unexpected answer, else the BTS code */
	void onCreateStatus(int cellId, int code);

	void onRunSuccess(int cellId);

	/** @param code 68 acknowledged only, 28 unexpected answer, else the BTS code */
	void onRunStatus(int cellId, int code);
}
