/*
 * Holds the state of one hardware scenario on a BTS connection and runs it on a separate
 * HwScenarioThread. start marks the scenario running and clears the interrupted flag, then starts
 * the thread. The thread reads the connection, payload, retry flag and target from these
 * package-visible fields, stores the scenario id back here, and resets running in its cleanup.
 * stop acts only while running; it sets interrupted so the thread can tell a user interruption
 * from a timeout when no reply arrives.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class BtsHwScenario implements Scenario {
	
	private static final int TIMEOUT_MILLIS = 120 * 1000;
	
	BtsConnection connection;
	ScenarioCallback callback;
	boolean running;
	int scenarioId;
	Logger logger;
	boolean retryOnFailure;
	boolean interrupted;
	String payload;
	/**
	 * Stays BTS unless the five-argument constructor supplies another destination.
	 */
	BtsMessage.Destination target = BtsMessage.Destination.BTS;
	
	private static final String alreadyRunningMessage = decode("");

	public BtsHwScenario(BtsConnection connection, ScenarioCallback callback, boolean retryOnFailure, String payload) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.callback = callback;
		this.retryOnFailure = retryOnFailure;
		this.payload = payload;
		this.running = false;
	}
	
	public BtsHwScenario(BtsConnection connection, ScenarioCallback callback, boolean retryOnFailure, String payload,
			BtsMessage.Destination target) {
		this(connection, callback, retryOnFailure, payload);
		this.target = target;
	}

	@Override
	public boolean stop() {
		if (running) {
			// Set before interruptScenario so the flag is already true when the worker's receive
			// returns with no message.
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		
		// Returns true whether or not a run was active.
		return true;
	}

	@Override
	public void start() {
		// running stays true until the thread's cleanup, so a second start during a run is
		// rejected.
		if (running) {
			throw new IllegalStateException(alreadyRunningMessage);
		}
		
		running = true;
		// Cleared on every start so a stop from an earlier run cannot make this run's timeout look
		// like an interruption.
		interrupted = false;
		
		(new HwScenarioThread(this)).start();
	}

	// strings are stored XOR-encoded with a five-value key
	private static String decode(String encoded) {
		// Each character is XORed with the key picked by its index mod 5, so index 7 uses the
		// third key, 90. Applying the same XOR again gives back the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
