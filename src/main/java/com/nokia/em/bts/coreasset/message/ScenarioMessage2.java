package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to reset the BTS or one of its channels.
 */
public class ScenarioMessage2 extends BtsMessage {

	private int channel;

	public ScenarioMessage2(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}

	public ScenarioMessage2(int scenarioId, int channel, Destination destination) {
		super(scenarioId, destination);
		this.channel = channel;
	}
}
