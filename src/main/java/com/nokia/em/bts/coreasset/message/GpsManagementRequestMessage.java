/*
 * Sends one int parameter and a notify switch for a GPS management operation, while BtsMessage
 * takes the scenario id and destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of a GPS management operation.
 */
public class GpsManagementRequestMessage extends BtsMessage {

	private final int parameter;
	private final boolean notify;

	public GpsManagementRequestMessage(int scenarioId, int parameter, boolean notify, Destination destination) {
		super(scenarioId, destination);
		this.parameter = parameter;
		this.notify = notify;
	}
}
