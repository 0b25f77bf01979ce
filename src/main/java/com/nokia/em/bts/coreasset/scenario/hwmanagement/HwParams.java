/*
 * Mutable bean of a state and eleven string values, filled one field at a time through setters.
 * Every field stays null until its setter is called, and calling a setter again overwrites the
 * value.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Hardware settings: the state and eleven values.
 */
public class HwParams {

	/** State of the hardware settings. */
	public enum State { ACTIVE }

	/**
	 * State has only ACTIVE, so this field is either null or ACTIVE.
	 */
	private State state;
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;
	private String sixth;
	private String seventh;
	private String eighth;
	private String ninth;
	private String tenth;
	private String eleventh;

	public void setState(State state) {
		this.state = state;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public void setFifth(String fifth) {
		this.fifth = fifth;
	}

	public void setSixth(String sixth) {
		this.sixth = sixth;
	}

	public void setSeventh(String seventh) {
		this.seventh = seventh;
	}

	public void setEighth(String eighth) {
		this.eighth = eighth;
	}

	public void setNinth(String ninth) {
		this.ninth = ninth;
	}

	public void setTenth(String tenth) {
		this.tenth = tenth;
	}

	public void setEleventh(String eleventh) {
		this.eleventh = eleventh;
	}
}
