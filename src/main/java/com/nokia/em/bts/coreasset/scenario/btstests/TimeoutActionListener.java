/*
 * Timer listener that calls sendEndMessage() only while the scenario's running flag is set, so a
 * scenario that has already ended gets no end message.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Releases the scenario of a {@link BtsTestScenario} that did not complete in time.
 */
class TimeoutActionListener implements ActionListener {

	private final BtsTestScenario scenario;

	TimeoutActionListener(BtsTestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (scenario.running) {
			scenario.sendEndMessage();
		}
	}
}
