package com.nokia.em.bts.coreasset.scenario.authentication;

/**
 * Receives the result of the authentication scenario.
 */
public interface AuthenticationRequest {

	/**
	 * The BTS took the request on.
	 */
	void onSuccess();

	/**
	 * The request failed with the given code.
	 */
	void onFailure(int code);
}
