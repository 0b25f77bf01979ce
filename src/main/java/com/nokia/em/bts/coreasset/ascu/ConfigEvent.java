/*
 * Builds a configuration event from an XML-RPC struct. Id and type are read under two keys of the
 * client's string table, and every nested struct among the values becomes a ConfigItem.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A configuration event of the antenna server: its id, its type and its items (the structs among the
 * event's values).
 */
public class ConfigEvent {

	private final Object eventId;
	private final Object eventType;
	private final Vector items = new Vector();

	public ConfigEvent(Hashtable table) {
		eventId = table.get(AntennaServerClient.strings[22]);
		eventType = table.get(AntennaServerClient.strings[20]);
		// Hashtable iteration order is undefined, so item indexes follow no order of the struct;
		// values that are not structs are skipped.
		for (Iterator values = table.values().iterator(); values.hasNext();) {
			Object value = values.next();
			if (value instanceof Hashtable) {
				items.addElement(new ConfigItem((Hashtable) value));
			}
		}
	}

	public Object getEventId() {
		return eventId;
	}

	public Object getEventType() {
		return eventType;
	}

	public int getItemCount() {
		return items.size();
	}

	public ConfigItem getItem(int index) {
		return (ConfigItem) items.elementAt(index);
	}
}
