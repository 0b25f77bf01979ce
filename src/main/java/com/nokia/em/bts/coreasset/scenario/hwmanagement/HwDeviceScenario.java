/*
 * Gives HwResultScenario the HwDeviceRequest constructor as the factory that takes the scenario
 * id, and the listener's two methods as the success and failure reports.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwDeviceRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Sends a HW device request to the BTS and reports its result to the {@link HwDeviceSpec}.
 */
public class HwDeviceScenario extends HwResultScenario {

	public HwDeviceScenario(BtsConnection connection, HwDeviceSpec listener) {
		super(connection, HwDeviceRequest::new, listener::onSuccess, listener::onFailure);
	}
}
