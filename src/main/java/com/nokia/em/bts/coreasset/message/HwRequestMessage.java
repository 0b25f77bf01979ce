/*
 * Wraps a hardware command as a ready XML string body, stored unchanged, for the given
 * destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request with a hardware command given as XML.
 */
public class HwRequestMessage extends BtsMessage {

	private final String body;

	public HwRequestMessage(int scenarioId, String body, Destination destination) {
		super(scenarioId, destination);
		this.body = body;
	}
}
