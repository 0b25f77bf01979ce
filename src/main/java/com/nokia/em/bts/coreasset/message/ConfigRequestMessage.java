/*
 * Requests the BTS hardware configuration, carrying only a scenario id and no explicit
 * destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the hardware configuration of the BTS.
 */
public class ConfigRequestMessage extends BtsMessage {

	public ConfigRequestMessage(int scenarioId) {
		super(scenarioId);
	}
}
