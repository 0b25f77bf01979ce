/*
 * Pairs the scenario id and destination, which go to the BtsMessage constructor, with a withAck
 * flag that is fixed once the message is built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start an interruptible hardware scenario.
 */
public class ScenarioRequestMessage2 extends BtsMessage {

	private final boolean withAck;

	public ScenarioRequestMessage2(int scenarioId, boolean withAck, Destination destination) {
		super(scenarioId, destination);
		this.withAck = withAck;
	}
}
