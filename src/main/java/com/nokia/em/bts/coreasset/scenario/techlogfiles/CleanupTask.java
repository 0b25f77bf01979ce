/*
 * ActionListener bound to one TechLogFileScenario. Any action event, whatever its source, calls
 * that scenario's stop(); the event's contents are ignored.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires when a running download sent no data for too long: the scenario is cancelled.
 */
class CleanupTask implements ActionListener {

	private final TechLogFileScenario scenario;

	CleanupTask(TechLogFileScenario scenario) {
		this.scenario = scenario;
	}

	public void actionPerformed(ActionEvent e) {
		scenario.stop();
	}
}
