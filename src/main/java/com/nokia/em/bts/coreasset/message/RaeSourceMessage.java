/*
 * Sets the RAE source over one RaeRange with a transaction id. The range object is stored by
 * reference, and BtsMessage takes the scenario id and destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the RAE source for a range.
 */
public class RaeSourceMessage extends BtsMessage {

	private final int transactionId;
	private final RaeRange range;

	public RaeSourceMessage(int scenarioId, int transactionId, RaeRange range, Destination destination) {
		super(scenarioId, destination);
		this.transactionId = transactionId;
		this.range = range;
	}
}
