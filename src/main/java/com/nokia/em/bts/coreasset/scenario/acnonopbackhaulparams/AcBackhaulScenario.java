/*
 * Sends the backhaul options to the BTS as a command whose body is their XML string. It passes
 * enabled as true to the toggle scenario and replaces only the request that scenario would build.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CommandMessage;

/**
 * Scenario for sending the AC non-operator backhaul parameters to the BTS.
 */
public class AcBackhaulScenario extends AcBackhaulToggleScenario {

	private AcBackhaulOptions params;

	/**
	 * Creates the scenario for sending the given parameters.
	 * @param connection
	 * @param controller
	 * @param params
	 */
	public AcBackhaulScenario(BtsConnection connection, AcBackhaulParams controller, AcBackhaulOptions params) {
		super(connection, controller, true);
		this.params = params;
	}

	@Override
	protected BtsMessage createRequest() {
		// The XML is built each time the request is created, and target is a field inherited from
		// the base scenario.
		return new CommandMessage(scenarioId, params.toXmlString(), target);
	}
}
