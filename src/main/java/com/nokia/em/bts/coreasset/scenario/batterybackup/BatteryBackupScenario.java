/*
 * Runs the BTS battery backup request. createRequest sends a TypeNameMessage that carries only the
 * inherited scenarioId, and the RequestScenario base runs the exchange with the BatteryBackupSpec
 * listener.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.message.TypeNameMessage;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario for the battery backup of the BTS.
 */
public class BatteryBackupScenario extends RequestScenario {

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 */
	public BatteryBackupScenario(BtsConnection connection, BatteryBackupSpec controller) {
		super(connection, controller, BtsMessage.Destination.BTS);
	}

	@Override
	protected BtsMessage createRequest() {
		return new TypeNameMessage(scenarioId);
	}
}
