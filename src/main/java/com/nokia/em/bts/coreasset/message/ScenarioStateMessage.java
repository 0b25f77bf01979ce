/*
 * Keeps an options value of any type, as the same reference the caller passed, next to the
 * scenario id and destination given to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to change the state of a hardware scenario.
 */
public class ScenarioStateMessage extends BtsMessage {

	private final Object options;

	public ScenarioStateMessage(int scenarioId, Object options, Destination destination) {
		super(scenarioId, destination);
		this.options = options;
	}
}
