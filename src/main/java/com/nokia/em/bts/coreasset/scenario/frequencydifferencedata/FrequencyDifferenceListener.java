package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the result of a frequency difference (status investigation) data scenario.
 */
public interface FrequencyDifferenceListener {

	/**
	 * The BTS carried the request out.
	 */
	void onSuccess();

	/**
	 * The request failed with the given code.
	 */
	void onFailure(int code);
}
