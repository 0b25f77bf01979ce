/*
 * Immutable holder for one RF test step: description, parameter list, status, value and unit, the
 * input that RfTestXmlWriter formats. Status and value are boxed so they can be null. The
 * parameter list is stored and returned as given, so later changes to it show through.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * A step of an RF test run; a null value is left out of the request.
 */
public class TestStep {

	private final String description;

	private final List<TestParameter> parameters;

	private final Integer status;

	private final Float value;

	private final String unit;

	public TestStep(String description, List<TestParameter> parameters, Integer status, Float value, String unit) {
		this.description = description;
		this.parameters = parameters;
		this.status = status;
		this.value = value;
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public List<TestParameter> getParameters() {
		return parameters;
	}

	public Integer getStatus() {
		return status;
	}

	public Float getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
