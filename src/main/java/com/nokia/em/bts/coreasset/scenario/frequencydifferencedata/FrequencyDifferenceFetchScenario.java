/*
 * Builds a ScenarioMessage from the scenario id, the BTS id read from the connection at send time,
 * currentName and the target. Only RequestScenario judges the answer, so an AckMessage yields 68
 * and any other non-result answer yields 28.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the frequency difference data of one target.
 */
public class FrequencyDifferenceFetchScenario extends RequestScenario {

	/**
	 * Null when the three-argument constructor is used.
	 */
	private String currentName;

	public FrequencyDifferenceFetchScenario(BtsConnection connection, FrequencyDifferenceQuery query, Destination target) {
		super(connection, query, target);
	}

	public FrequencyDifferenceFetchScenario(BtsConnection connection, FrequencyDifferenceQuery query, Destination target, String currentName) {
		this(connection, query, target);
		this.currentName = currentName;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ScenarioMessage(scenarioId, connection.getBTSId(), currentName, target);
	}
}
