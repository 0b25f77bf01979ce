/*
 * Timeout action for a waiting tech log scenario: it reports status 68 to the scenario's
 * controller, then interrupts the scenario's id on the connection.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires when the BTS did not answer in time: the waiting scenario gets no answer and reports 68.
 */
class ResponseTimeoutTask implements ActionListener {

	private final TechLogFileScenario scenario;

	ResponseTimeoutTask(TechLogFileScenario scenario) {
		this.scenario = scenario;
	}

	public void actionPerformed(ActionEvent e) {
		// The status goes out before the interrupt, so the controller already holds 68 when the
		// scenario is interrupted.
		scenario.controller.setStatus(68);
		scenario.connection.interruptScenario(scenario.scenarioId);
	}
}
