/*
 * Holds one licence limit with setters only: a name, an int kind and an int status, and four long
 * values for maximum, minimum, current and limit. Values are stored unchecked, so a minimum above
 * the maximum is accepted.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Limits of a licence.
 */
public class LicenceLimits {

	private String name;
	private int kind;
	private int status;
	private long maxValue;
	private long minValue;
	private long currentValue;
	private long limitValue;

	public void setName(String name) {
		this.name = name;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public void setCurrentValue(long currentValue) {
		this.currentValue = currentValue;
	}

	public void setLimitValue(long limitValue) {
		this.limitValue = limitValue;
	}
}
