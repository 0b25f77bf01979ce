/*
 * Sends a test scenario's name, type and a list of parameters of any element type, kept by
 * reference, with no destination given to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request that sends the parameters of a test scenario.
 */
public class ScenarioParamsMessage extends BtsMessage {

	private final String name;
	private final String type;
	private final List<?> parameters;

	public ScenarioParamsMessage(int scenarioId, String name, String type, List<?> parameters) {
		super(scenarioId);
		this.name = name;
		this.type = type;
		this.parameters = parameters;
	}
}
