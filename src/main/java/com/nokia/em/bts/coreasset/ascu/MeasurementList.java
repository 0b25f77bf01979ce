/*
 * Converts the server's list of structs into Measurements in list order. Every element must be a
 * Hashtable; otherwise the cast throws and no list is built.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The measurements of the antennas, one per struct of the server's list.
 */
public class MeasurementList {

	private final Vector measurements = new Vector();

	public MeasurementList(Vector items) {
		for (int i = 0; i < items.size(); i++) {
			measurements.addElement(new Measurement((Hashtable) items.elementAt(i)));
		}
	}

	public int getCount() {
		return measurements.size();
	}

	public Measurement getMeasurement(int index) {
		return (Measurement) measurements.elementAt(index);
	}
}
