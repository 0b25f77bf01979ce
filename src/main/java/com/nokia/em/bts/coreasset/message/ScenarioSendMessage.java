/*
 * Hands only the scenario id to BtsMessage, through its constructor without a destination, and
 * keeps the level string exactly as passed, null included.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to send the test level of a scenario.
 */
public class ScenarioSendMessage extends BtsMessage {

	private final String level;

	public ScenarioSendMessage(int scenarioId, String level) {
		super(scenarioId);
		this.level = level;
	}
}
