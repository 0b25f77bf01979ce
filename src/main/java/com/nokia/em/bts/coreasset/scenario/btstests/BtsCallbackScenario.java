/*
 * Runs a one-shot BTS file scenario: start marks the instance as used and hands it to a
 * ScenarioRunner, and stop sends a BuildSettings message with the current scenarioId and
 * destination mode. The fields are package-visible, so other classes in this package can read the
 * connection, callback, file name, kind and scenario id. The class's texts come from a small table
 * that is decoded once, when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * Only one start is allowed per instance. The default destination mode can be overridden through
 * the five-argument constructor or through setMode.
 */
public class BtsCallbackScenario implements Scenario {
	
	// connection to BTS
	BtsConnection connection;

	// callback notified of the scenario progress and status
	BtsCallback callback;
	
	// file name sent with the scenario request
	String fileName;
	// kind of file operation sent with the scenario request
	int fileKind;
	
	// scenario ID (returned by the btsconnection.createscenario())
	int scenarioId;
	
	// selected destination, BTS by default
	BtsMessage.Destination mode = BtsMessage.Destination.BTS;
	
	// task started
	boolean started = false;

	// log4j logger
	Logger log = Logger.getLogger(this.getClass());

	// texts of this class, kept in encoded form
	private static final String[] STRINGS;

	static {
		// Each entry is decoded once at class initialisation. Index 0 is the exception message in
		// start, index 1 is the BuildSettings text and index 2 is the error log line in stop.
		String[] encoded = { "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * decodes a text by xor-ing each character with a repeating five value key
	 * @param encoded encoded text
	 * @return decoded text
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is picked by position modulo 5, so characters 0, 5 and 10 share a key, as do
			// 1, 6 and 11. XOR is its own inverse, so decoding a result again restores the input.
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	
	/**
	 * constructor
	 * @param connection
	 * @param callback
	 * @param fileName file name sent with the scenario request
	 * @param fileKind kind of file operation sent with the scenario request
	 */
	public BtsCallbackScenario(BtsConnection connection, BtsCallback callback, String fileName, int fileKind) {
		this.connection = connection;
		this.callback = callback;
		this.fileName = fileName;
		this.fileKind = fileKind;
		
	}

	/**
	 * constructor with a selected destination
	 * @param connection
	 * @param callback
	 * @param fileName
	 * @param fileKind
	 * @param mode
	 */
	public BtsCallbackScenario(BtsConnection connection, BtsCallback callback, String fileName, int fileKind,
			BtsMessage.Destination mode) {
		// Delegates the shared fields to the other constructor, then replaces the BTS default
		// mode.
		this(connection, callback, fileName, fileKind);
		this.mode = mode;
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		// task can be started only once
		if(started)
			throw new IllegalStateException(STRINGS[0]);
		// The flag is set before the runner starts, so any second call throws, even if the first
		// run failed.
		started = true;
		new ScenarioRunner(this).start();
	}

	

	@Override
	public boolean stop() {
		// send the settings to the BTS
		if(connection!=null) {
			// Sends with scenarioId as it currently stands. It returns true once the message is
			// handed to the connection; with no connection nothing is sent, an error is logged and
			// false is returned.
			BuildSettings setting = new BuildSettings(scenarioId,STRINGS[1],mode );
			connection.sendToBTS(setting);
			return true;	
		}
		log.error(STRINGS[2]);

		return false;
	}

	
	/**
	 * @return the selected destination
	 */
	public BtsMessage.Destination getMode() {
		return mode;
	}

	/**
	 * @param mode the destination to select
	 */
	public void setMode(BtsMessage.Destination mode) {
		this.mode = mode;
	}

}
