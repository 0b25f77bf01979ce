package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the result of a scenario that sends one request (see <code>RequestScenario</code>).
 */
public interface RequestListener {

	/**
	 * The BTS took the request on.
	 */
	void onSuccess();

	/**
	 * The request failed with the given code.
	 */
	void onFailure(int code);
}
