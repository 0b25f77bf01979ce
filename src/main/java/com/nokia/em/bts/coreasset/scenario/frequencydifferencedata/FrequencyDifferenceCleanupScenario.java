/*
 * Sends a ClearResponseMessage for the scenario's id and target and leaves the answer to
 * RequestScenario. Only a successful ResultMessage reaches onSuccess; any other answer gives the
 * FrequencyDifferenceTarget a failure code.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.ClearResponseMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS to clean up the list of its frequency difference data files.
 */
public class FrequencyDifferenceCleanupScenario extends RequestScenario {

	public FrequencyDifferenceCleanupScenario(BtsConnection connection, FrequencyDifferenceTarget listener, Destination target) {
		super(connection, listener, target);
	}

	@Override
	protected BtsMessage createRequest() {
		return new ClearResponseMessage(scenarioId, target);
	}
}
