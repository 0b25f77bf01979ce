/*
 * Holds the state of one query scenario and runs it on a QueryScenarioThread, which reports the
 * result to the ScenarioController. start rejects a second start while running and sets running.
 * The thread then stores the scenario id here and clears running in its cleanup. Unlike
 * BtsHwScenario, stop has no running check and no interrupted flag; it asks the connection to
 * interrupt whatever id scenarioId holds.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class BtsQueryScenario implements Scenario {
	
	BtsConnection connection;
	ScenarioController controller;
	boolean running;
	int scenarioId;
	Logger logger;
	
	/**
	 * Only the three-argument constructor changes this from BTS.
	 */
	BtsMessage.Destination target = BtsMessage.Destination.BTS;
	
	public BtsQueryScenario(BtsConnection connection, ScenarioController controller) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.controller = controller;
		this.running = false;
	}
	
	public BtsQueryScenario(BtsConnection connection, ScenarioController controller,
			BtsMessage.Destination target) {
		this(connection, controller);
		this.target = target;
	}
	
	private static final String alreadyRunningMessage = decode("");

	@Override
	public void start() {
		// running is cleared only by the thread's cleanup.
		if (running) {
			throw new IllegalStateException(alreadyRunningMessage);
		}
		
		running = true;
		
		(new QueryScenarioThread(this)).start();
	}

	@Override
	public boolean stop() {
		// Always returns true, whether or not a run is active.
		this.connection.interruptScenario(this.scenarioId);
		
		return true;
	}

	// strings are stored XOR-encoded with a five-value key
	private static String decode(String encoded) {
		// Same cycling XOR as the other scenarios but with its own keys: index 5 wraps back to the
		// first key, 44.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
