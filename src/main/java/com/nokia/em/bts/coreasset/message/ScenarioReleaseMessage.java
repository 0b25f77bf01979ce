/*
 * Releases a test scenario; the two constructors differ only in whether a Destination is passed to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to release a test scenario on the BTS.
 */
public class ScenarioReleaseMessage extends BtsMessage {

	public ScenarioReleaseMessage(int scenarioId) {
		super(scenarioId);
	}

	public ScenarioReleaseMessage(int scenarioId, Destination destination) {
		super(scenarioId, destination);
	}
}
