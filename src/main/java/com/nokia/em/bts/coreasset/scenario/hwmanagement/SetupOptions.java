/*
 * Unlike the other HW result callbacks, onStart lets the listener react once the request is out,
 * before onSuccess or onError.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Follows a HW setup ({@link SetupScenario}).
 */
public interface SetupOptions {

	/** The request was sent. */
	void onStart();

	void onSuccess();

	/** @param code 85 snapshot mode, 68 acknowledged only, 87 no answer, 28 unexpected answer, else the BTS code */
	void onError(int code);
}
