/*
 * Callback with a completion method and a status method taking a numeric code; Options holds one
 * static flag shared by every user.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW reset ({@link HwScenario}).
 */
public interface HwScenarioController {

	/**
	 * Options of the reset, handed to the BTS in the request.
	 */
	public static class Options {

		/** Nothing sets it, and the HW scenarios do not read it: they report each answer once. */
		public static boolean retry;
	}

	void complete();

	/** @param code 85 snapshot mode, 68 acknowledged only, 87 no answer, 28 unexpected answer, else the BTS code */
	void reportStatus(int code);
}
