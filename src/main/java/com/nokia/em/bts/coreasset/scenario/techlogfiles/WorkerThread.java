/*
 * stopWork only sets a volatile flag, so a subclass's run loop has to poll isStopped itself.
 * setInterrupted(true) ends a blocking wait at once.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A thread that works until it is told to stop.
 */
class WorkerThread extends Thread {

	private volatile boolean stopped;

	boolean isStopped() {
		return stopped;
	}

	/** The thread ends once its pending work is done. */
	void stopWork() {
		stopped = true;
	}

	/**
	 * @param interrupt true: the thread is woken at once from waiting for work
	 */
	void setInterrupted(boolean interrupt) {
		if (interrupt) {
			interrupt();
		}
	}
}
