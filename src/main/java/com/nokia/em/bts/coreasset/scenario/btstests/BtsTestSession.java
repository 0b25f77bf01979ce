/*
 * Immutable value with a test session's name, scenario id, enabled flag and unit id, as
 * BtsTestRegistry stores it and matches it by unit id, name or scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A test session on the BTS: the test's name, the scenario it runs in, whether it is enabled and its unit.
 */
public class BtsTestSession {

	private final String name;

	private final int scenarioId;

	private final boolean enabled;

	private final int unitId;

	/**
	 * Sessions made without a unit get unit id 0, so the registry's find(0, name) matches them.
	 */
	public BtsTestSession(String name, int scenarioId, boolean enabled) {
		this(name, scenarioId, enabled, 0);
	}

	public BtsTestSession(String name, int scenarioId, boolean enabled, int unitId) {
		this.name = name;
		this.scenarioId = scenarioId;
		this.enabled = enabled;
		this.unitId = unitId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same value as getScenarioId().
	 */
	public int getId() {
		return scenarioId;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public int getUnitId() {
		return unitId;
	}
}
