/*
 * Sends a configuration scenario carrying four boolean options to the BTS and reports progress to
 * a SetupOptions stepper. start rejects a second start while running and starts a
 * SetupScenarioThread. execute creates a scenario and sends a ScenarioConfigMessage. It then calls
 * onStart and waits up to 60 seconds. The reply is mapped to onSuccess or onError. Unlike the two
 * thread classes, execute itself clears running and deletes the scenario. stop does nothing but
 * return true.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import org.apache.log4j.Logger;

public class SetupScenario implements Scenario {
	
	private Logger logger;
	/**
	 * The four options go into ScenarioConfigMessage in this order; they stay false unless the
	 * seven-argument constructor sets them.
	 */
	private boolean optionA;
	private boolean optionB;
	private boolean optionC;
	private boolean optionD;
	private BtsConnection connection;
	/**
	 * Receives onStart, then one onSuccess or onError per run; in snapshot mode it receives only
	 * onError.
	 */
	private SetupOptions stepper;
	private int scenarioId;
	/**
	 * Package-visible.
	 */
	boolean running;	
	
	/**
	 * BTS unless a constructor taking a destination overrides it.
	 */
	private BtsMessage.Destination target = BtsMessage.Destination.BTS;

	/**
	 * Log texts: 0 timeout, 1 invalid reply, 2 snapshot mode, 3 already running.
	 */
	private static final String[] messages = {
		decode(""), decode(""), decode(""), decode("")
	};

	public SetupScenario(BtsConnection connection, SetupOptions stepper) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.stepper = stepper;
	}

	public SetupScenario(BtsConnection connection, SetupOptions stepper, BtsMessage.Destination target) {
		this(connection, stepper);
		this.target = target;
	}
	
	public SetupScenario(BtsConnection connection, SetupOptions stepper, BtsMessage.Destination target,
			boolean optionA, boolean optionB, boolean optionC, boolean optionD) {
		this(connection, stepper, target);
		this.optionA = optionA;
		this.optionB = optionB;
		this.optionC = optionC;
		this.optionD = optionD;
	}
	

	@Override
	public void start() {
		if (running) {
			// running is cleared only near the end of execute.
			throw new IllegalStateException(messages[3]);
		}
		
		running = true;
		(new SetupScenarioThread(this)).start();
	}

	@Override
	public boolean stop() {
		// Does not interrupt the connection scenario; a running setup continues until a reply
		// arrives or the wait ends.
		return true;
	}

	protected Object execute() {
		// Returns before any scenario is created, reporting error 85.
		if (CoreAssetFactory.isSnapshotMode()) {
			this.logger.debug(messages[2]);
			stepper.onError(85);
			return true;
		}

		// create and start scenario on RP
		this.scenarioId = this.connection.createScenario();
		// Carries the id, the destination and the four options.
		ScenarioConfigMessage scenMessage = new ScenarioConfigMessage(scenarioId, target, optionA, optionB, optionC, optionD);
		this.connection.sendToBTS(scenMessage);
		// Called only after the message is sent, so the stepper never sees onStart in snapshot
		// mode.
		stepper.onStart();
		// Waits at most 60000 ms, half the hardware scenario's wait.
		BtsMessage rspMessage = this.connection.receiveFromBTS(scenarioId, 60*1000L);
		if (rspMessage instanceof ResultMessage) {
			ResultMessage resultMessage = (ResultMessage) rspMessage;
			
			if (resultMessage.isSuccess()) {
				stepper.onSuccess();
			} else {
				// A failed result passes the BTS error code through unchanged.
				stepper.onError(resultMessage.getErrorCode());
			}
		} else if (rspMessage instanceof AckMessage) {
			// An ack instead of a result is reported as 68.
			stepper.onError(68);
		} else {
			if( rspMessage != null) {
				// We had a response message - was an invalid one though
				this.logger.error(messages[1]);
				this.stepper.onError(28);
			} else {
				// We had a timeout
				this.logger.error(messages[0]);
				this.stepper.onError(87);
			}						
		}
		
		// Cleared after the stepper has been told the outcome, so start is accepted again from
		// here on.
		running = false;
		
		// Frees the id obtained from createScenario at the start of this run.
		connection.deleteScenario(scenarioId);
		
		return true;
	}

	// strings are stored XOR-encoded with a five-value key
	private static String decode(String encoded) {
		// Each character is XORed with a key cycling by index mod 5: 32, 27, 85, 35, 4; the result
		// is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
