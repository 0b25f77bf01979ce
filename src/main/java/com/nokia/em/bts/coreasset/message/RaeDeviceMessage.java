/*
 * Sets the RAE device over one RaeRange, tagged with a transaction id. The range object is kept by
 * reference, and BtsMessage takes the scenario id and destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the RAE device for a range.
 */
public class RaeDeviceMessage extends BtsMessage {

	private final int transactionId;
	private final RaeRange range;

	public RaeDeviceMessage(int scenarioId, int transactionId, RaeRange range, Destination destination) {
		super(scenarioId, destination);
		this.transactionId = transactionId;
		this.range = range;
	}
}
