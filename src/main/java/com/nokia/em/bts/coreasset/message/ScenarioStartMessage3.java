/*
 * Holds a retryOnFailure flag and a payload string beside the scenario id and destination kept by
 * BtsMessage; the only constructor sets all four, so none can change later.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a hardware scenario with its payload.
 */
public class ScenarioStartMessage3 extends BtsMessage {

	private final boolean retryOnFailure;
	private final String payload;

	public ScenarioStartMessage3(int scenarioId, boolean retryOnFailure, String payload, Destination destination) {
		super(scenarioId, destination);
		this.retryOnFailure = retryOnFailure;
		this.payload = payload;
	}
}
