/*
 * Holds the start and end of a RAE unit range; both are 0 until set and are not checked against
 * each other.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * A range of RAE units.
 */
public class RaeRange {

	private int start;
	private int end;

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
