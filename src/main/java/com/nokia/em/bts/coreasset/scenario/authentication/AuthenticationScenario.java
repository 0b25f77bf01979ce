/*
 * Starts an authentication with the BTS. createRequest sends the id and the random number,
 * unchanged, in a ScenarioStartRequest under the inherited scenarioId. The rest of the exchange
 * with the AuthenticationRequest listener belongs to the RequestScenario base.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario for authenticating with the BTS by an id and a random number.
 */
public class AuthenticationScenario extends RequestScenario {

	private String id;
	private String randomNumber;

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 * @param id
	 * @param randomNumber
	 */
	public AuthenticationScenario(BtsConnection connection, AuthenticationRequest controller, String id, String randomNumber) {
		super(connection, controller, BtsMessage.Destination.BTS);
		this.id = id;
		// Both strings are stored as given, with no null or format check, and createRequest uses
		// them later.
		this.randomNumber = randomNumber;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ScenarioStartRequest(scenarioId, id, randomNumber);
	}
}
