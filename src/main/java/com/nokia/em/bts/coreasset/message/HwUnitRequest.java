/*
 * Carries only a scenario id; the class type names the unit state request.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the state of a hardware unit.
 */
public class HwUnitRequest extends BtsMessage {

	public HwUnitRequest(int scenarioId) {
		super(scenarioId);
	}
}
