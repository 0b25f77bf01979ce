/*
 * Timer listener that passes each firing to the test's onTimeout(); it holds no other state.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a running test when its time is up.
 */
class TimeoutTask implements ActionListener {

	private final Stoppable test;

	TimeoutTask(Stoppable test) {
		this.test = test;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		test.onTimeout();
	}
}
