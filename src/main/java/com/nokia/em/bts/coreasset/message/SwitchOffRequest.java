/*
 * Keeps a level string beside the scenario id, sending no destination to BtsMessage, and fixes
 * both at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to switch the BTS off locally.
 */
public class SwitchOffRequest extends BtsMessage {

	private final String level;

	public SwitchOffRequest(int scenarioId, String level) {
		super(scenarioId);
		this.level = level;
	}
}
