/*
 * Holds one antenna setting as two strings, a parameter and a label, each set and read through
 * plain accessors and null until set.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Settings of an antenna.
 */
public class AntennaSetting {

	private String parameter;
	private String label;

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
