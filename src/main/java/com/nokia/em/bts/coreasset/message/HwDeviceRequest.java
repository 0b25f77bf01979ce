/*
 * Carries only a scenario id; the class type itself names the device state request.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the state of a hardware device.
 */
public class HwDeviceRequest extends BtsMessage {

	public HwDeviceRequest(int scenarioId) {
		super(scenarioId);
	}
}
