/*
 * Abstract base for a scenario that runs a worker over a BTS connection and reports status through
 * a controller. start marks the scenario running and hands worker creation to a
 * ScenarioCleanupTask, which later deletes the scenario on the connection and clears running. The
 * shared lock object links threads: receiveResponse and the cleanup task wait on it, and a
 * finished receive or a ResultMessage arriving while awaitingResponse is set notifies one waiter.
 * stopScenario shuts things down in order: connection, then controller, then the worker registered
 * in workerRefs, then the stop timer.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

public abstract class AbstractTechLogScenario implements Scenario {
	public static int testMode;
	
	
	protected boolean running;
	protected BtsConnection connection;
	protected TechLogController controller;
	protected TechLogType worker;
	protected boolean stopping;
    protected String label;
	protected String reportName;

	protected static final int LARGE_TIMEOUT = 1250000;
	protected static final int DEFAULT_PRIORITY = 1;
	protected int retryCount = 0;
	protected int scenarioId;
	/**
	 * Maps an Integer scenario id to a WeakReference holding a WorkerThread; it is synchronized
	 * because stopWorker and stopScenario may reach it from different threads.
	 */
	protected Map workerRefs = Collections.synchronizedMap(new HashMap());
	protected ActionListener stopListener = null;
	protected ActionListener waitListener = null;
	protected boolean awaitingResponse;
	protected Logger logger;
	protected List<String> logLines;

	/**
	 * Monitor used for all wait and notify calls between receiving, message handling and cleanup.
	 */
	protected Object lock = new Object();
    /**
     * True only while receiveResponse is inside receiveFromBTS; other callers and the cleanup task
     * then wait on lock instead of starting their own receive.
     */
    protected boolean receiving;
  
	protected static final int WAIT_TIMEOUT = 30000;
    protected int responseTimeout = 10000;
	protected static final int STOP_TIMEOUT = 120000;
	protected BtsMessage.Destination messageSource = BtsMessage.Destination.BTS;
	/**
	 * Log and exception texts, looked up by index 0 to 9.
	 */
	private static final String[] MESSAGES;

	static {
		// messages are stored XOR-encoded and decoded once when the class is loaded
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int entry = 0; entry < encoded.length; entry++) {
			char[] chars = encoded[entry].toCharArray();
			int index = 0;
			while (index < chars.length) {
				int key;
				// The key depends on the character position modulo 5, so the same five keys repeat
				// along each string.
				switch (index % 5) {
				case 0: key = 22; break;
				case 1: key = 36; break;
				case 2: key = 56; break;
				case 3: key = 38; break;
				default: key = 15; break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			decoded[entry] = new String(chars).intern();
		}
		MESSAGES = decoded;
	}

	protected abstract Object createWorker();

	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		// running is cleared only by the cleanup task, so a second start before that task finishes
		// throws.
		if (running) {
			throw new IllegalStateException(MESSAGES[6]);
		}
		running = true;

		new ScenarioCleanupTask(this).start();
	}

	protected void setResponseTimeout(int responseTimeout) {
	    this.responseTimeout = responseTimeout;
	}

	/**
	 * Asks the worker to stop if it has not already, then blocks in join until its thread ends;
	 * the id is removed from workerRefs even when join is interrupted.
	 */
	protected void stopWorker(WorkerThread worker, boolean interrupt, int id)	{
	    try {
	        if (worker != null) {
	            if (!worker.isStopped()) worker.stopWork();
	            worker.setInterrupted(interrupt);
	            worker.join();
	        }
	    }
	    catch (InterruptedException ex) {
	        logger.debug(MESSAGES[5], ex);
	    }
	    workerRefs.remove(Integer.valueOf(id));
	}

	protected boolean handleMessage(BtsMessage msg) {
		if (msg == null) {
			logger.debug(MESSAGES[8]);
			return false;
		}

		// Only a ResultMessage that arrives while a response is awaited counts as handled;
		// anything else sets controller status 28 and returns false.
		if ((msg instanceof ResultMessage) && (this.awaitingResponse)) {
			synchronized (lock)	{
				lock.notify();
			}
			return true;
		}

		this.controller.setStatus(28);
		this.logger.error(MESSAGES[7] + msg.getClass() + MESSAGES[9]);
		return false;
	}

	/**
	 * Cancels any pending wait timer first. The first caller does the receive itself, with a 30 s
	 * timeout, and then wakes one waiter. Later callers, or any caller when testMode is nonzero,
	 * wait on lock.
	 */
	protected void receiveResponse() {
        if (this.waitListener != null)
            TimerService.getInstance().removeListener(this.waitListener);
	    if (!this.receiving) {
	        this.receiving = true;
	        this.connection.receiveFromBTS(this.scenarioId, WAIT_TIMEOUT);
	        synchronized (this.lock) {
	            this.lock.notify();
	        }
	        this.receiving = false;
	        // testMode is normally 0, so only another caller's receive is waited for
	        if (testMode == 0) return;
	    }
	    synchronized (this.lock) {
	        try {
	            // Returns on the next notify or after WAIT_TIMEOUT ms. The caller is not told
	            // which of the two happened.
	            this.lock.wait(WAIT_TIMEOUT);
	        } catch (Exception ex) {
	            this.logger.debug(MESSAGES[4], ex);
	        }
	    }
	}

	protected void stopScenario() {
		// The scenario is interrupted before it is deleted on the connection; the controller stops
		// only after both calls.
		this.connection.interruptScenario(this.scenarioId);
		this.connection.deleteScenario(this.scenarioId);
		this.controller.stop();
        WeakReference ref = (WeakReference)this.workerRefs.get(Integer.valueOf(this.scenarioId));
        if (ref != null) {
        	WorkerThread worker = (WorkerThread)ref.get();
        	// The worker is stopped without the interrupt flag. Nothing happens if the reference
        	// was never stored or has already been cleared.
        	if (worker != null) stopWorker(worker, false, this.scenarioId);
        }
        if (this.stopListener != null) {
            TimerService.getInstance().removeListener(this.stopListener);
        }
	}

	protected void onUnknownMessage(BtsMessage msg) {
		if (msg == null) {
			this.logger.debug(MESSAGES[1]);
			if (testMode == 0) return;
		}

	    if ((msg instanceof AckMessage)) {
	      // An AckMessage is reported as status 68 instead of the status 28 used for other
	      // unexpected messages.
	      this.controller.setStatus(68);
	      this.logger.debug(MESSAGES[0]);
	      if (testMode == 0) return;
	    }

	    this.controller.setStatus(28);
	    this.logger.debug(MESSAGES[2] + msg.getClass() + MESSAGES[3]);
	}
}
