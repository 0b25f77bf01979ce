/*
 * Carries a name and an optional description, with or without a destination, through four
 * constructors that cover every mix of the two optional values.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a named test scenario.
 */
public class ScenarioStartRequest extends BtsMessage {

	private final String name;
	/**
	 * Left non-final because only two constructors assign it; after the other two it stays null,
	 * so readers must allow a missing description.
	 */
	private String description;

	public ScenarioStartRequest(int scenarioId, String name) {
		super(scenarioId);
		this.name = name;
	}

	public ScenarioStartRequest(int scenarioId, String name, String description) {
		super(scenarioId);
		this.name = name;
		this.description = description;
	}

	public ScenarioStartRequest(int scenarioId, String name, Destination destination) {
		super(scenarioId, destination);
		this.name = name;
	}

	public ScenarioStartRequest(int scenarioId, String name, String description, Destination destination) {
		super(scenarioId, destination);
		this.name = name;
		this.description = description;
	}
}
