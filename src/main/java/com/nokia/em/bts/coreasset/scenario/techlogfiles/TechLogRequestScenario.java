/*
 * Starts a tech log collection on the BTS and relays its progress to a TechLogListener. start()
 * marks the scenario running and hands it to a TechLogCleanupTask. runScenario() creates a
 * scenario id, sends a ScenarioStartMessage and waits up to 60000 ms. A ScenarioCreatedMessage
 * opens a loop that polls for TechLogFilesMessage updates until stop() clears running; any other
 * reply ends the run with one status. The running flag is read and written only through
 * synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCreatedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class TechLogRequestScenario implements Scenario {
	
	BtsConnection connection;
	private TechLogListener listener;
	private boolean running = false;
	Logger logger = Logger.getLogger(getClass());
	int scenarioId;
	/**
	 * Timeout in ms for each receive in the progress loop. The flag is checked before each
	 * receive, so after stop() the loop may still wait up to 5000 ms.
	 */
	private final int defaultTimeout = 5000;
	/**
	 * Defaults to BTS; the three-argument constructor and setTarget overwrite it.
	 */
	private BtsMessage.Destination target = BtsMessage.Destination.BTS;

	public TechLogRequestScenario(BtsConnection connection,TechLogListener listener,BtsMessage.Destination target) {
		this(connection,listener);
		this.target = target;
	}
	
	
	public TechLogRequestScenario(BtsConnection connection,TechLogListener listener) {
		this.connection = connection;
		this.listener = listener;		
	}

		
	@Override
	public void start() {
		logger.trace (strings[1]);
		// A second start while running throws IllegalStateException.
		if (isRunning())	{
			logger.debug(strings[2]);
			throw new IllegalStateException(strings[0]);
		}
		setRunning(true);
		TechLogCleanupTask task = new TechLogCleanupTask(this);
		task.start();
	}
	

	protected Object runScenario() {
		logger.debug(strings[6]);
		// Snapshot mode: status and progress both get 85, no scenario id is created, and nothing
		// is sent.
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(strings[10]);
			listener.setStatus(85);
			listener.setProgress(85);
			return (true);
		}
		// Kept in a field so stop() can address the same scenario.
		scenarioId = connection.createScenario(); 
		// this message will receive scenario created -message as a response
		ScenarioStartMessage startMsg = new ScenarioStartMessage(
				scenarioId,target);
		connection.sendToBTS(startMsg);		 
		BtsMessage message = connection
				.receiveFromBTS(scenarioId, 60000L);
		if ((message instanceof ScenarioCreatedMessage)) {
			ScenarioCreatedMessage created = (ScenarioCreatedMessage) message;
			logger.debug (strings[4]);
			listener.setStatus(created.getStatus());
			// On success, progress gets the created message's progress; in the error branches
			// below, progress gets the status code instead.
			listener.setProgress(created.getProgress());
			// forward tech log file progress until the scenario is cancelled
			boolean terminate = false;
			while (!terminate) {
				// Checked before every receive; this is the loop's only exit.
				if (isRunning()==false) {
					terminate=true;
					continue;					
				}
				message = connection.receiveFromBTS(scenarioId,
						defaultTimeout);
				// Any other message, including null after a 5000 ms timeout, is ignored and the
				// loop polls again.
				if (message instanceof TechLogFilesMessage) {
					TechLogFilesMessage logFiles = (TechLogFilesMessage) message;
					listener.setProgress(logFiles.getTechLogFiles());
				} 
			}
		} 
		else if (message instanceof ResultMessage) {						
			logger.debug(strings[9]);
			// The BTS result code goes to both status and progress.
			listener.setStatus(((ResultMessage) message).getResult());
			listener.setProgress(((ResultMessage) message).getResult());
		} 
		else if (message instanceof AckMessage) {
			logger.debug(strings[7]);
			listener.setStatus(68);
			listener.setProgress(68);
		}
		else {
			// A null answer after the 60000 ms wait also lands here and reports 28.
			logger.debug(strings[8]);					
			listener.setStatus(28);
			listener.setProgress(28);
		}
		logger.debug(strings[5]);
		// Always true; the outcome reaches callers only through the listener.
		return (true);
	}

	/**
	 * The flag is cleared before the stop message is sent, so the loop exits at its next check.
	 * The result is true whether or not a run was active.
	 */
	@Override
	public boolean stop() {
		setRunning(false);
		logger.debug(strings[3]);
		
		ScenarioStopMessage stopMsg = new ScenarioStopMessage(scenarioId);
		connection.sendToBTS(stopMsg);
		return (true);
	}

	/**
	 * Synchronized on this, like isRunning, so the flag is read and written under the same lock.
	 */
	synchronized void setRunning(boolean running) {
		this.running = running;		
	}
	// Getter for running -flag
	protected synchronized boolean isRunning() {
		return this.running;
	}
	
	public BtsMessage.Destination getTarget() {
		return target;
	}
	
	public void setTarget(BtsMessage.Destination target) {
		this.target = target;		
	}

	private static final String[] strings;
	static {
		// Runs once at class load; the log and exception messages above index into this table, 0
		// to 10.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// XOR-decodes an obfuscated string with a rotating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five: index 6 takes the case 1 key, since 6 % 5 = 1.
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}
	
}
