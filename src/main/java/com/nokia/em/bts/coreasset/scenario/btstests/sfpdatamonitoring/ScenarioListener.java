/*
 * Callback for SFP data monitoring, with a success method and an error method each for starting
 * and stopping, plus sfpDataReceived for every SfpDataNotification.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * Receives the outcome of starting and stopping SFP data monitoring and the SFP data the BTS sends.
 */
public interface ScenarioListener {

	void started();

	/** 85 snapshot mode, 68 acknowledged only, 28 unexpected or no reply, else the BTS error code. */
	void startError(int code);

	void stopped();

	/** 68 acknowledged only, 28 unexpected or no reply, else the BTS error code. */
	void stopError(int code);

	void sfpDataReceived(SfpDataNotification notification);
}
