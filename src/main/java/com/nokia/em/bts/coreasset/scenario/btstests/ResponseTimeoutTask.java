/*
 * Timer listener that, when fired, takes the scenario's lock monitor and wakes one thread waiting
 * on it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wakes the caller of {@link BtsTestScenario#waitForResult(long)} when its time is up.
 */
class ResponseTimeoutTask implements ActionListener {

	private final BtsTestScenario scenario;

	ResponseTimeoutTask(BtsTestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		synchronized (scenario.lock) {
			// notify() is only legal while the monitor is held; outside the synchronized block it
			// throws IllegalMonitorStateException.
			scenario.lock.notify();
		}
	}
}
