/*
 * Sends a labelled CommandMessage, to the TRS destination by default, and relays the replies to a
 * TrsTarget. start() marks the scenario running and starts a TrsRunner with this scenario.
 * execute() opens a scenario id, sends the command, then loops on receives with a 60-second
 * timeout, forwarding each StatusMessage to onStatus until one reports isLast(). An ack ends the
 * loop with 68 and any other reply ends it with 28. stop() interrupts the current scenario id and
 * clears running, and snapshot mode reports 85 without sending anything.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.CommandMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Sends a labelled command to the TRS and reports the answers to the listener.
 * interface is equal to BtsScenario
 * 
 */
public class TrsScenario implements Scenario {
    
	private Logger log;
    
	BtsConnection connection;
    
	private TrsTarget listener;
	
	/**
	 * Set by start() and cleared by stop().
	 */
	boolean running = false;
	
	/**
	 * Assigned in execute(); stop() interrupts whatever id it currently holds.
	 */
	int scenarioId;
	
	private String label;
    
	/**
	 * TRS unless the four-argument constructor or setMode changes it.
	 */
	private Destination mode = Destination.TRS;

	private static final String[] TEXTS;

	static {
		// Decoded once at class load. Indices 0 to 2 are logged by stop(), 3 to 6 by the branches
		// of execute(), and 7 is the message for a repeated start().
		String[] encoded = { "", "", "", "", "", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			TEXTS[n] = decode(encoded[n]);
		}
	}

	/**
	 * Reverses the XOR masking of the stored texts.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with the key chosen by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 13;
				break;
			default:
				key = 90;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
       
    /**
     * The label is placed into each CommandMessage as given.
     */
    public TrsScenario(BtsConnection connection, TrsTarget listener,
			String label) {
		this.log = Logger.getLogger(this.getClass());		
		this.connection = connection;
		this.listener = listener;
		this.label = label;
	}
    
    public TrsScenario(BtsConnection connection, TrsTarget listener,
			String label, Destination mode) {
		this(connection, listener, label);
		this.mode = mode;
	}

	/**
	 * Start is Asynchronous
	 */
	@Override
	public void start()  {
		if (running) {
			// Thrown when start() is called while a run is marked running.
			throw new IllegalStateException(TEXTS[7]);
		}
		
		running = true;
		
		// Returns at once; statuses and results reach the listener later.
		TrsRunner runner = new TrsRunner(this);
		runner.start();
	}

    /**
     * This method is Synchronous
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
    	log.debug(TEXTS[0]);

		if (connection != null) {
			// The interrupt is sent whenever a connection exists, whether or not a run is in
			// progress.
			log.debug(TEXTS[2]);
			// interrupt running scenario
			connection.interruptScenario(scenarioId);
		}

		// Cleared here so that a stopped scenario can be started again.
		running = false;

		log.debug(TEXTS[1]);
		return true;
    }
    
    protected Object execute() {
    	// Snapshot mode creates no scenario and sends nothing.
    	if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(TEXTS[4]);
			listener.onResult(85);
			return Boolean.TRUE;
    	}
    	
    	// A new scenario id per run; every receive in the loop below uses it.
    	scenarioId = connection.createScenario();
		
		// 1. send the command message
		CommandMessage message = new CommandMessage(scenarioId, label, mode);	
		
		connection.sendToBTS(message);
		
		//
		// receive messages of this scenario until the last status arrives
		//
		boolean end = false;
		
		// Repeats while statuses are not last. For example, statuses with isLast false, false,
		// true produce three onStatus calls, and the loop then exits without any onResult.
		do {
			BtsMessage response = connection
					.receiveFromBTS(scenarioId, 60000);
	
			// check message type
			
			if (response instanceof StatusMessage) {
				StatusMessage status = (StatusMessage) response;
				
				// Only the status itself decides whether more replies are awaited.
				end = status.isLast();
	
				log.debug(TEXTS[6]);
				listener.onStatus(status);
				
			} else if (response instanceof AckMessage) {
				log.debug(TEXTS[3]);
				
				// An ack ends the exchange with 68.
				listener.onResult(68);

				end = true;
			} else {		
				log.debug(TEXTS[5]);
				
				// Any other reply, including null, ends the loop with 28, so a receive that yields
				// no status stops the waiting instead of looping.
				listener.onResult(28);
	
				end = true;
			}	
		} while (!end);

		return Boolean.TRUE;
    }
    
    /**
     * Destination used for the next CommandMessage built by execute().
     */
    public Destination getMode() {
		return mode;
	}
    
    public void setMode(Destination mode) {
		this.mode = mode;
	}
}
