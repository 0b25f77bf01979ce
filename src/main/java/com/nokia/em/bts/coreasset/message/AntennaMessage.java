/*
 * Request carrying an antenna number, a mode string and a gain, tied through BtsMessage to a
 * scenario id and a destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the gain of an antenna.
 */
public class AntennaMessage extends BtsMessage {

	private final int antennaNumber;
	private final String mode;
	private final float gain;

	public AntennaMessage(int scenarioId, int antennaNumber, String mode, float gain, Destination destination) {
		super(scenarioId, destination);
		this.antennaNumber = antennaNumber;
		this.mode = mode;
		this.gain = gain;
	}
}
