package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * The entity whose frequency difference (status investigation) data is asked for.
 */
public interface FrequencyDifferenceRequest {

	/**
	 * The kind of data asked for.
	 */
	interface Kind {
	}

	/**
	 * Receives the result of the request.
	 */
	interface Callback extends FrequencyDifferenceListener {
	}

	/**
	 * Options of the request.
	 */
	interface Options {
	}
}
