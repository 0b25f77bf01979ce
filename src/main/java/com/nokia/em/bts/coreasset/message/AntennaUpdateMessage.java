/*
 * Builds a VSWR update request in one of two shapes, chosen by constructor overload: a boxed VSWR
 * value with an alarm-state array, or two float deviations.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to update the VSWR settings of an antenna.
 */
public class AntennaUpdateMessage extends BtsMessage {

	private final int requestId;
	private Float vswr;
	private Byte[] alarmState;
	private float deviationFromYin;
	private float deviationFromYang;

	public AntennaUpdateMessage(int scenarioId, int requestId, Float vswr, Byte[] alarmState, Destination destination) {
		super(scenarioId, destination);
		this.requestId = requestId;
		this.vswr = vswr;
		this.alarmState = alarmState;
	}

	/**
	 * Only the deviation pair is set here, so vswr and alarmState stay null, while the other
	 * constructor leaves both deviations at 0.0f.
	 */
	public AntennaUpdateMessage(int scenarioId, int requestId, float deviationFromYin, float deviationFromYang, Destination destination) {
		super(scenarioId, destination);
		this.requestId = requestId;
		this.deviationFromYin = deviationFromYin;
		this.deviationFromYang = deviationFromYang;
	}
}
