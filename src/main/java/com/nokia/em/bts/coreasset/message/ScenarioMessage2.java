/*
 * Asks for a reset of the BTS or of one channel, with four switches that only the widest
 * constructor sets.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to reset the BTS or one of its channels.
 */
public class ScenarioMessage2 extends BtsMessage {

	private int channel;
	private boolean clean;
	private boolean report;
	private boolean reflash;
	private boolean reset;

	/**
	 * Without further arguments the channel is 0 and all switches are false; the middle overload
	 * sets only the channel.
	 */
	public ScenarioMessage2(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}

	public ScenarioMessage2(int scenarioId, int channel, Destination destination) {
		super(scenarioId, destination);
		this.channel = channel;
	}

	public ScenarioMessage2(int scenarioId, int channel, boolean clean, boolean report, boolean reflash, boolean reset, Destination destination) {
		super(scenarioId, destination);
		this.channel = channel;
		this.clean = clean;
		this.report = report;
		this.reflash = reflash;
		this.reset = reset;
	}
}
