/*
 * Wraps an on or off switch for one antenna with its request id, while BtsMessage takes the
 * scenario id and destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to enable or disable an antenna.
 */
public class AntennaToggleMessage extends BtsMessage {

	private final int requestId;
	private final boolean enable;

	public AntennaToggleMessage(int scenarioId, int requestId, boolean enable, Destination destination) {
		super(scenarioId, destination);
		this.requestId = requestId;
		this.enable = enable;
	}
}
