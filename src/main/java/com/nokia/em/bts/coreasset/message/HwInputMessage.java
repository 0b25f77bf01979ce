/*
 * Carries a module id, a code and a unit id as plain ints for one hardware input operation, with
 * the scenario id and destination passed to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of a hardware input operation on a unit.
 */
public class HwInputMessage extends BtsMessage {

	private final int moduleId;
	private final int code;
	private final int unitId;

	public HwInputMessage(int scenarioId, int moduleId, int code, int unitId, Destination destination) {
		super(scenarioId, destination);
		this.moduleId = moduleId;
		this.code = code;
		this.unitId = unitId;
	}
}
