/*
 * Sends a FrequencyDifferenceMessage with the transaction id, operation transaction id and name,
 * and leaves the answer to RequestScenario, which reports to the FrequencyDifferenceTarget.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS to delete frequency difference data.
 */
public class FrequencyDifferenceStepScenario extends RequestScenario {

	private int transactionId;
	/**
	 * -1 is sent when the four-argument constructor is used; name is then null.
	 */
	private int operationTransId = -1;
	private String name;

	public FrequencyDifferenceStepScenario(BtsConnection connection, FrequencyDifferenceTarget listener, int transactionId, Destination target) {
		super(connection, listener, target);
		this.transactionId = transactionId;
	}

	public FrequencyDifferenceStepScenario(BtsConnection connection, FrequencyDifferenceTarget listener, int transactionId, Destination target,
			int operationTransId, String name) {
		// Delegates first so the listener and transaction id are set before the two extra fields.
		this(connection, listener, transactionId, target);
		this.operationTransId = operationTransId;
		this.name = name;
	}

	@Override
	protected BtsMessage createRequest() {
		return new FrequencyDifferenceMessage(scenarioId, transactionId, operationTransId, name, target);
	}
}
