/*
 * Holds no state of its own; the scenario id and destination go straight to the BtsMessage
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the software information of the BTS.
 */
public class SoftwareRequest extends BtsMessage {

	public SoftwareRequest(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
