/*
 * Holds a target string and a list of log lines next to the scenario id and destination; the list
 * is kept as the caller's own reference, so later changes to it show in the message.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start collecting tech logs.
 */
public class StartScenarioMessage extends BtsMessage {

	private final String target;
	private final List<String> logLines;

	public StartScenarioMessage(int scenarioId, String target, List<String> logLines, Destination destination) {
		super(scenarioId, destination);
		this.target = target;
		this.logLines = logLines;
	}
}
