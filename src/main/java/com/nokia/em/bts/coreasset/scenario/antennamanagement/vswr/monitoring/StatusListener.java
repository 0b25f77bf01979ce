package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * Receives the course of a VSWR monitoring.
 */
public interface StatusListener {

	/**
	 * Progress of the measurement, or the code of a failed start (85 snapshot mode, 40 refused,
	 * 68 error, 28 unexpected answer, else the BTS result code).
	 * 
	 * @param status progress or result code
	 */
	void onStatus(int status);

	/**
	 * The BTS started the monitoring.
	 */
	void onStarted();

	/**
	 * The monitoring ended with a failure.
	 * 
	 * @param code result code of the BTS, 68 when the final result did not come in time
	 */
	void onFailed(int code);

	/**
	 * The monitoring ended with success.
	 */
	void onFinished();

	/**
	 * The BTS did not answer.
	 */
	void onNoReply();
}
