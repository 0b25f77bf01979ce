/*
 * Runs one monitoring scenario as an AsyncTask. execute checks for snapshot mode, marks the task
 * running, gets a scenario id from the connection, sends the start control message, and then reads
 * that scenario's messages, passing progress, results and missing replies to the listener.
 * stopMonitoring sends the stop message and arms the watchdog. If the watchdog expires, it reports
 * code 68, sets timedOut and interrupts the scenario. cleanup clears running and deletes the
 * scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioControlMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends AsyncTask {
	private BtsConnection connection;
	private List<Integer> cellIds;
	private int priority;
	private StatusListener listener;
	private BtsMessage.Destination destination;
	private Logger logger;
	private int scenarioId;
	private boolean running;
	private WatchdogTimer watchdog;
	/**
	 * This is volatile because the watchdog callback sets it on another thread while
	 * processMessages reads it.
	 */
	private volatile boolean timedOut;
	private static final String[] messages;


	protected VswrMonitorTask(BtsConnection connection, List<Integer> cellIds, int priority, StatusListener listener, BtsMessage.Destination destination) {
		boolean flag = WatchdogTimer.controlFlag;
		this.connection = connection;
		this.cellIds = cellIds;
		this.priority = priority;
		this.listener = listener;
		this.destination = destination;
		logger = Logger.getLogger(getClass());
		watchdog = new WatchdogTimer(new WatchdogTimeoutListener());
		if (flag)
			CoreAssetFactory.controlCounter++;
	}


	protected Object execute() throws Exception {
		// A true result means the run is refused, so no scenario is created and execute returns
		// false.
		if (checkPreconditions())
			return false;

		setRunning(true);
		// Resetting it here keeps a timeout from an earlier run from suppressing onNoReply in this
		// run.
		timedOut = false;
		createScenario();

		if (!startScenario())
			return false;

		processMessages();
		return true;
	}


	@Override
	protected void cleanup() {
		setRunning(false);
		connection.deleteScenario(scenarioId);
	}


	public void stopMonitoring() {
		if (!isRunning())
			return;

		ScenarioControlMessage msg = new ScenarioControlMessage(scenarioId, cellIds, false, destination);
		connection.sendToBTS(msg);
		// The watchdog limits how long the loop waits for the final result. If it fires first,
		// WatchdogTimeoutListener reports the failure.
		watchdog.start();
	}


	private synchronized void setRunning(boolean running) {
		this.running = running;
	}


	public synchronized boolean isRunning() {
		return running;
	}


	private boolean checkPreconditions() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.onStatus(85); // BTS in snapshot mode
			return true;
		} else
			return false;
	}


	private void createScenario() {
		scenarioId = connection.createScenario();
	}


	private boolean startScenario() {
		ScenarioControlMessage msg;
		if (priority >= 0 && !WatchdogTimer.controlFlag)
			msg = new ScenarioControlMessage(scenarioId, cellIds, true, priority, destination);
		else
			msg = new ScenarioControlMessage(scenarioId, cellIds, true, destination);
		
		connection.sendToBTS(msg);
		 
		// This waits up to 60000 ms for the start reply. A null reply matches none of the
		// instanceof checks, so it ends in the last branch with status 28.
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		if (reply instanceof AckMessage) {
			if (!((AckMessage)reply).isSuccess()) {
				logger.error(messages[6]);
				listener.onStatus(40);
				return false;
			}
		} else if (reply instanceof ResultMessage) {
			ResultMessage result = (ResultMessage)reply;
			if (!result.isSuccess()) {
				logger.error(messages[7] + result.getErrorCode());
				// A failed result passes its own error code to the listener, unlike the fixed
				// codes 40, 68 and 28 used by the other branches.
				listener.onStatus(result.getErrorCode());
				return false;
			}
		} else if (reply instanceof ErrorMessage) {
			logger.error(messages[8]);
			listener.onStatus(68);
			return false;
		} else {
			logger.error(messages[5]);
			listener.onStatus(28);
			return false;
		}

		listener.onStarted();
		return true;
	}


	private void processMessages() {
		// The flag is read once, so the loop's exits stay the same for the whole run. With it
		// false, progress and unexpected messages keep the loop going, while a handled result or a
		// null reply returns.
		boolean flag = WatchdogTimer.controlFlag;
		do {
			BtsMessage reply = connection.receiveFromBTS(scenarioId);
			if (reply instanceof ProgressMessage) {
				ProgressMessage progress = (ProgressMessage)reply;
				listener.onStatus(progress.getProgress());
				if (!flag)
					continue;
			}
			if (reply instanceof ResultMessage) {
				// With the flag false, a result that arrives while the watchdog is idle is only
				// logged. That covers a result before stopMonitoring started the watchdog or after
				// a timeout stopped it.
				if (!watchdog.isRunning()) {
					logger.warn(messages[0]);
					if (!flag)
						continue;
				}

				watchdog.stop();
				ResultMessage result = (ResultMessage)reply;
				if (!result.isSuccess()) {
					logger.error(messages[3] + result.getErrorCode());
					listener.onFailed(result.getErrorCode());
					if (!flag)
						return;
				}
				logger.debug(messages[4]);
				listener.onFinished();
				if (!flag)
					return;
			}
			if (reply == null) {
				logger.error(messages[1]);
				if (!timedOut) // else the watchdog has reported the failure
					listener.onNoReply();
				if (!flag)
					return;
			}
			// Unexpected messages
			logger.warn(reply.toString() + messages[2]);
			if (flag)
				return;
		} while (true);
	}


	protected void setTimeout(int miliseconds) {
		watchdog.setTimeout(miliseconds);
	}


	private class WatchdogTimeoutListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			listener.onFailed(68);
			watchdog.stop();
			// This is set before the scenario is interrupted, so the receiving thread skips a
			// second failure report when it gets a null reply.
			timedOut = true;
			connection.interruptScenario(scenarioId); // ends the wait for the final result
		}
	}

	static {
		// Texts are stored XOR-encoded with a five-value rotating key
		String[] encodedMessages = { "", "", "", "", "", "", "", "", "" };
		// Each of the nine entries goes through the same loop, with its key position starting
		// again at 0. The log calls above use indices 0 through 8.
		String[] decoded = new String[9];
		for (int i = 0; i < encodedMessages.length; i++) {
			char[] tmp = encodedMessages[i].toCharArray();
			int tmpKey = 0;
			if (tmp.length > 0)
			do {
				int key;
				switch (tmpKey % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 110;
					break;
				}
				tmp[tmpKey] = (char) (tmp[tmpKey] ^ key);
				tmpKey = tmpKey + 1;
			} while (tmpKey < tmp.length);
			decoded[i] = new String(tmp).intern();
		}
		messages = decoded;
	}
}
