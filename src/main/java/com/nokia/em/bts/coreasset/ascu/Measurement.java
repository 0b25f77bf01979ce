/*
 * Reads one antenna measurement from its struct. Four fields are kept as raw Objects, and two
 * integer fields are scaled from tenths to floats: a sent 125 becomes 12.5.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * A measurement of an antenna, read from the struct the server sends for it (values in tenths).
 */
public class Measurement {

	private final Object id;
	private final Object label;
	private final Object state;
	private final Object info;
	private final float value;
	private final float target;

	public Measurement(Hashtable table) {
		id = table.get(AntennaServerClient.strings[82]);
		label = table.get(AntennaServerClient.strings[79]);
		state = table.get(AntennaServerClient.strings[85]);
		info = table.get(AntennaServerClient.strings[74]);
		// A missing key throws NullPointerException and a non-integer string throws
		// NumberFormatException, so one bad struct stops the whole MeasurementList from being
		// built.
		value = Integer.parseInt(table.get(AntennaServerClient.strings[75]).toString()) / 10.0F;
		target = Integer.parseInt(table.get(AntennaServerClient.strings[73]).toString()) / 10.0F;
	}

	public Object getId() {
		return id;
	}

	public Object getLabel() {
		return label;
	}

	public Object getState() {
		return state;
	}

	public Object getInfo() {
		return info;
	}

	public float getValue() {
		return value;
	}

	public float getTarget() {
		return target;
	}
}
