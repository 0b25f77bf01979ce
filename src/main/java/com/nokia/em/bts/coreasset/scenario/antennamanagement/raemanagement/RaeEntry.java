/*
 * Holds three string values of one RAE entry, each set through its own setter and null until set.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * An entry of the RAE settings.
 */
public class RaeEntry {

	private String primaryValue;
	private String secondaryValue;
	private String tertiaryValue;

	public void setPrimaryValue(String primaryValue) {
		this.primaryValue = primaryValue;
	}

	public void setSecondaryValue(String secondaryValue) {
		this.secondaryValue = secondaryValue;
	}

	public void setTertiaryValue(String tertiaryValue) {
		this.tertiaryValue = tertiaryValue;
	}
}
