/*
 * Sends a service account to the BTS. The superclass gets the connection, the listener and the
 * fixed BTS destination. createRequest builds a CommandMessage whose body is the options' XML,
 * under the superclass's scenarioId and target.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CommandMessage;

/**
 * Scenario for setting up a service account on the BTS.
 */
public class ServiceAccountScenario extends RequestScenario {

	private ServiceAccountOptions attributes;

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 * @param attributes
	 */
	public ServiceAccountScenario(BtsConnection connection, ServiceAccountSpec controller, ServiceAccountOptions attributes) {
		super(connection, controller, BtsMessage.Destination.BTS);
		this.attributes = attributes;
	}

	@Override
	protected BtsMessage createRequest() {
		// toXmlString is called each time a request is built, not in the constructor.
		return new CommandMessage(scenarioId, attributes.toXmlString(), target);
	}
}
