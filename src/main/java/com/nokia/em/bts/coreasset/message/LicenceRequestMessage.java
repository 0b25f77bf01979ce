/*
 * Asks for the BTS licences, sending a client address string and a long timeout, both stored as
 * given, to the chosen destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the licences of the BTS.
 */
public class LicenceRequestMessage extends BtsMessage {

	private final String clientAddress;
	private final long timeout;

	public LicenceRequestMessage(int scenarioId, String clientAddress, long timeout, Destination destination) {
		super(scenarioId, destination);
		this.clientAddress = clientAddress;
		this.timeout = timeout;
	}
}
