package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Receives the result of the AC non-operator backhaul parameter scenarios.
 */
public interface AcBackhaulParams {

	/**
	 * The BTS took the request on.
	 */
	void onSuccess();

	/**
	 * The request failed with the given code.
	 */
	void onFailure(int code);
}
