/*
 * Carries a scenario id, a destination and a request id for an antenna configuration query;
 * BtsMessage takes the first two.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the configuration of an antenna.
 */
public class AntennaQueryMessage extends BtsMessage {

	private final int requestId;

	public AntennaQueryMessage(int scenarioId, int requestId, Destination destination) {
		super(scenarioId, destination);
		this.requestId = requestId;
	}
}
