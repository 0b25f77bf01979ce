/*
 * Wraps an HwParams object that holds the wanted hardware state; the reference is kept as given
 * and sent to the destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParams;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the hardware state.
 */
public class HwStateMessage extends BtsMessage {

	private final HwParams params;

	public HwStateMessage(int scenarioId, HwParams params, Destination destination) {
		super(scenarioId, destination);
		this.params = params;
	}
}
