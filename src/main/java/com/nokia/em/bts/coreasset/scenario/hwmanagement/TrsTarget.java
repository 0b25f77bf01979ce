package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.StatusMessage;

/**
 * Receives the answers to a TRS command ({@link TrsScenario}).
 */
public interface TrsTarget {

	/** @param code 85 snapshot mode, 68 acknowledged only, 28 unexpected answer or none */
	void onResult(int code);

	/** A status of the command; the last one ends the scenario. */
	void onStatus(StatusMessage status);
}
