/*
 * Asks the BTS for its configuration and gives the outcome to an InitListener as an integer.
 * start() marks the scenario running and starts an InitRunner with this scenario. execute() opens
 * a scenario id, sends a ConfigRequestMessage and waits up to 60 seconds for the reply. It then
 * reports the configuration's scenario value, 68 for an ack or 28 for anything else, and finally
 * clears running and deletes the scenario. In snapshot mode execute() reports 85 without
 * contacting the BTS, and stop() does nothing but return true.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigRequestMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class InitScenario implements Scenario {
    private Logger log;

    private BtsConnection connection;
    
    private InitListener listener;
    
    private int scenarioId;
    
    /**
     * Package-visible flag, set by start() and cleared at the end of a non-snapshot execute().
     */
    boolean running;
    
    public static final int DELAY_MS = 10000;

    private static final String[] TEXTS;

    static {
        // Each entry is decoded once at class load. Index 0 is logged for an unrecognised reply,
        // index 1 in snapshot mode, and index 2 is the message for a repeated start().
        String[] encoded = { "", "", "" };
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            TEXTS[n] = decode(encoded[n]);
        }
    }

    /**
     * Reverses the XOR masking of the stored texts.
     */
    private static String decode(String encoded) {
        // Each character is XORed with the key chosen by its index modulo 5, using this class's
        // own five keys; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 115;
                break;
            case 1:
                key = 124;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 15;
                break;
            default:
                key = 105;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * .constructor
     * @param connection
     * @param listener
     */
    public InitScenario(BtsConnection connection, InitListener listener) {
    	this.log = Logger.getLogger(this.getClass());
    	this.connection = connection;
    	this.listener = listener;
    }
    
    /**
     * Starts the request to the BTS asynchronously.
     */
    @Override
    public void start()  {
    	// Only one request per instance may be in progress.
    	if (running) {
    		throw new IllegalStateException(TEXTS[2]);
        }

        running = true;

        // Returns at once; the listener receives the result later.
        InitRunner runner = new InitRunner(this);
        runner.start();
    }

    @Override
    public boolean stop() {
        // No interrupt is attempted, so a request in progress runs until its reply or the receive
        // timeout.
        return true;
    }
    
    protected Object execute() {
    	 // Snapshot mode reports 85 directly: no scenario is created and no message is sent.
    	 if (CoreAssetFactory.isSnapshotMode()) {
             log.debug(TEXTS[1]);
             listener.onResult(85);
             return Boolean.TRUE;
         }
    	 
    	// A fresh id per request; the reply is received by this id and deleted at the end.
    	scenarioId = connection.createScenario();
    	ConfigRequestMessage init = new ConfigRequestMessage(scenarioId);
    	connection.sendToBTS(init);
    	
    	// wait for the response from the BTS
    	BtsMessage message = 
    		connection.receiveFromBTS(scenarioId, 60000L);
    	
    	// if we get back configuration - send it to the listener
		if (message instanceof CoreAssetConfigMessage) {
			// A configuration reply reports its getScenario() value rather than a fixed code.
			CoreAssetConfigMessage config = (CoreAssetConfigMessage) message; 
			listener.onResult(config.getScenario());
		
		// ACK	
		} else if (message instanceof AckMessage) {
			// An ack in place of configuration is reported as 68.
			listener.onResult(68);
		
		// any other answer	
		} else {
            // Any other message type lands here, and so does a null reply, because instanceof is
            // false for null.
            log.error(TEXTS[0]); 
            listener.onResult(28);
		}

		//clean-up
		this.running = false;
		// Every non-snapshot branch above falls through to this clean-up.
		connection.deleteScenario(scenarioId);
		
		return Boolean.TRUE;
	}
}
