/*
 * Immutable holder for a step parameter's name, measured value and limits. The value, minimum and
 * maximum are boxed Floats, so each can be null independently.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * A measured parameter of an RF test step with its limits; a null value is left out of the request.
 */
public class TestParameter {

	private final String name;

	private final Float value;

	private final Float minimum;

	private final Float maximum;

	public TestParameter(String name, Float value, Float minimum, Float maximum) {
		this.name = name;
		this.value = value;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public String getName() {
		return name;
	}

	public Float getValue() {
		return value;
	}

	public Float getMinimum() {
		return minimum;
	}

	public Float getMaximum() {
		return maximum;
	}
}
