package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/**
 * Receives the results of the AC 802.1x configuration scenarios.
 */
public interface ConfigController {

	/**
	 * The BTS took the given parameters on.
	 */
	void configurationActivated(AcConfigParams params);

	/**
	 * Sending the parameters failed with the given code.
	 */
	void configurationActivationFailed(int code);

	/**
	 * The BTS sent its parameters.
	 */
	void configurationRead(AcConfigParams params);

	/**
	 * Reading the parameters failed with the given code.
	 */
	void configurationReadFailed(int code);
}
