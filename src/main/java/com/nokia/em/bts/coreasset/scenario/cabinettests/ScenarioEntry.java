/*
 * Immutable cabinet test entry with a name, unit, description and numeric type. ScenarioListener
 * receives it in scenarioStarted's list and in entryReceived.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * An entry of a cabinet test scenario.
 */
public class ScenarioEntry {

	private final String name;

	private final String unit;

	private final String description;

	private final int type;

	public ScenarioEntry(String name, String unit, String description, int type) {
		this.name = name;
		this.unit = unit;
		this.description = description;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}
}
