/*
 * Wires HwResultScenario to a HwUnit: new requests are built by the HwUnitRequest constructor, and
 * both outcomes go straight to the listener.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwUnitRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Sends a HW unit request to the BTS and reports its result to the {@link HwUnit}.
 */
public class HwUnitScenario extends HwResultScenario {

	public HwUnitScenario(BtsConnection connection, HwUnit listener) {
		// The method references bind the listener here, so a null listener fails at construction,
		// not when a result arrives.
		super(connection, HwUnitRequest::new, listener::onSuccess, listener::onFailure);
	}
}
