/*
 * Names a test scenario and gives it an index; the two overloads differ only in whether a
 * Destination is passed to BtsMessage or left out.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a named test scenario.
 */
public class CreateScenarioMessage4 extends BtsMessage {

	private final String name;
	private final int index;

	public CreateScenarioMessage4(int scenarioId, String name, int index, Destination destination) {
		super(scenarioId, destination);
		this.name = name;
		this.index = index;
	}

	public CreateScenarioMessage4(int scenarioId, String name, int index) {
		super(scenarioId);
		this.name = name;
		this.index = index;
	}
}
