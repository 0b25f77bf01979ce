/*
 * When the timer fires, interrupts the given scenario on the task's connection. A receive blocked
 * on that scenario then returns null, and the task can end its wait.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener that ends the wait of a file transfer task for the BTS's reply: the pending receive of the
 * scenario returns null.
 */
class TimeoutTask implements ActionListener {

	private final FileTransferTask task;

	private final int scenarioId;

	TimeoutTask(final FileTransferTask task, final int scenarioId) {
		this.task = task;
		this.scenarioId = scenarioId;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		task.commissioner.scenarioController.interruptScenario(scenarioId);
	}
}
