/*
 * Sets up a hardware scenario with four boolean options, A to D, stored as given; the destination
 * comes before the options in the parameter list.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set up a hardware scenario with its options.
 */
public class ScenarioConfigMessage extends BtsMessage {

	private final boolean optionA;
	private final boolean optionB;
	private final boolean optionC;
	private final boolean optionD;

	public ScenarioConfigMessage(int scenarioId, Destination destination, boolean optionA, boolean optionB, boolean optionC, boolean optionD) {
		super(scenarioId, destination);
		this.optionA = optionA;
		this.optionB = optionB;
		this.optionC = optionC;
		this.optionD = optionD;
	}
}
