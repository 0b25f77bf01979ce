package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of one HW unit operation ({@link BtsScenario}).
 */
public interface BtsController {

	/** Which operation is run on the unit. */
	public enum Direction { INPUT, OUTPUT }

	/** Whether the operation enables or disables. */
	public enum Trigger { ON_ENABLE, ON_DISABLE }

	/** The BTS carried the operation out. */
	void onSuccess();

	/**
	 * The operation failed.
	 * @param code 85 snapshot mode, 68 acknowledged only, 62 interrupted, 28 unexpected answer, else the BTS code
	 */
	void onResult(int code);
}
