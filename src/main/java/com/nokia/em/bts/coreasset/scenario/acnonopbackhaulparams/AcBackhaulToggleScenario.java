/*
 * Switches the AC non-operator backhaul parameters on or off. It hands the connection, the
 * AcBackhaulParams listener and the BTS destination to RequestScenario, and supplies the start
 * message through createRequest.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario for switching the AC non-operator backhaul parameters on or off.
 */
public class AcBackhaulToggleScenario extends RequestScenario {

	private boolean enabled;

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 * @param enabled
	 */
	public AcBackhaulToggleScenario(BtsConnection connection, AcBackhaulParams controller, boolean enabled) {
		super(connection, controller, BtsMessage.Destination.BTS);
		this.enabled = enabled;
	}

	@Override
	protected BtsMessage createRequest() {
		// The request carries only the scenario id and the on/off flag fixed at construction.
		return new ScenarioStartMessage2(scenarioId, enabled);
	}
}
