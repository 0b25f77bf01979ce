/*
 * Immutable pair of an int number and a float value, both fixed by the constructor.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * A hardware entry of the BTS: its number and value.
 */
public class HwEntry {

	private final int number;

	private final float value;

	public HwEntry(int number, float value) {
		this.number = number;
		this.value = value;
	}
}
