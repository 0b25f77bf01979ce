/*
 * Wraps a non-repeating Swing Timer that calls the given ActionListener once, on the event
 * dispatch thread, 200000 ms after start unless stop comes first. setTimeout changes that delay
 * for later starts.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * One-shot timer supervising the end of a monitoring: calls its listener when the final result does
 * not come in time.
 */
class WatchdogTimer {
	static boolean controlFlag;
	private Timer timer;


	WatchdogTimer(ActionListener listener) {
		timer = new Timer(200000, listener);
		timer.setRepeats(false);
	}


	void start() {
		timer.start();
	}


	void stop() {
		timer.stop();
	}


	boolean isRunning() {
		return timer.isRunning();
	}


	void setTimeout(int miliseconds) {
		timer.setInitialDelay(miliseconds);
	}
}
