package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Receives the result of the service account scenario.
 */
public interface ServiceAccountSpec {

	/**
	 * The BTS took the request on.
	 */
	void onSuccess();

	/**
	 * The request failed with the given code.
	 */
	void onFailure(int code);
}
