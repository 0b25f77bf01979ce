/*
 * Request carrying its own request id and an antenna device id, besides the scenario id and
 * destination held by BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to pair an antenna device.
 */
public class AntennaPairMessage extends BtsMessage {

	private final int requestId;
	private final int antennaDeviceId;

	public AntennaPairMessage(int scenarioId, int requestId, int antennaDeviceId, Destination destination) {
		super(scenarioId, destination);
		this.requestId = requestId;
		this.antennaDeviceId = antennaDeviceId;
	}
}
