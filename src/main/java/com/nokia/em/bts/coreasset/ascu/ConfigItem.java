/*
 * Reads the six fields of one configuration item from its struct by keys of the client's string
 * table. A key missing from the struct leaves its field null.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * An item of a <tt>ConfigEvent</tt>, read from its struct.
 */
public class ConfigItem {

	private final Object id;
	private final Object type;
	private final Object name;
	private final Object value;
	private final Object time;
	private final Object status;

	/**
	 * No value is converted; callers must cast each Object to whatever type the server sent.
	 */
	public ConfigItem(Hashtable table) {
		id = table.get(AntennaServerClient.strings[14]);
		type = table.get(AntennaServerClient.strings[13]);
		name = table.get(AntennaServerClient.strings[17]);
		value = table.get(AntennaServerClient.strings[23]);
		time = table.get(AntennaServerClient.strings[21]);
		status = table.get(AntennaServerClient.strings[18]);
	}

	public Object getId() {
		return id;
	}

	public Object getType() {
		return type;
	}

	public Object getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public Object getTime() {
		return time;
	}

	public Object getStatus() {
		return status;
	}
}
