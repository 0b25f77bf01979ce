/*
 * Carries only the scenario id and destination, so the class type itself marks the start of a
 * software management step.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a software management scenario step.
 */
public class ScenarioRequestMessage extends BtsMessage {

	public ScenarioRequestMessage(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
