/*
 * Timer listener that calls stop() on the owner of its ScenarioTask each time it fires; it keeps
 * no state of its own.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a cabinet test when its repeat time is up.
 */
class TimeoutTask implements ActionListener {

	private final ScenarioTask task;

	TimeoutTask(ScenarioTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		task.owner.stop();
	}
}
