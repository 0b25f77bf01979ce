package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A central test call: names the test the BTS runs and receives its outcome.
 */
public interface BtsProbe {

	/** Name of the test to run. */
	String getName();

	/** The BTS ran the test. */
	void onSuccess();

	/** The test call failed: 85 snapshot mode, 68 acknowledged only, 28 unexpected reply, else the BTS code. */
	void onError(int code);
}
