/*
 * Holds an id, a value and the name of the owning scenario, all fixed at construction and never
 * changed.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A numbered parameter sent to the BTS with the scenario it belongs to.
 */
public class TestParameter {

	private final long id;

	private final long value;

	private final String scenarioName;

	public TestParameter(long id, long value, String scenarioName) {
		this.id = id;
		this.value = value;
		this.scenarioName = scenarioName;
	}
}
