/*
 * Holds a tilt request for one antenna: a request id and two float angles, stored as given with no
 * range check, while BtsMessage takes the scenario id and destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to tilt an antenna.
 */
public class AntennaTiltMessage extends BtsMessage {

	private final int requestId;
	private final float milliDegrees;
	private final float milliAzimuthDegrees;

	public AntennaTiltMessage(int scenarioId, int requestId, float milliDegrees, float milliAzimuthDegrees, Destination destination) {
		super(scenarioId, destination);
		this.requestId = requestId;
		this.milliDegrees = milliDegrees;
		this.milliAzimuthDegrees = milliAzimuthDegrees;
	}
}
