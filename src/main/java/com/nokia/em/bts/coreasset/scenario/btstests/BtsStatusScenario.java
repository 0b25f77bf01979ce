/*
 * Keeps a connection, a status handler and an enabled flag, and launches a ScenarioTask on the
 * first start(); a second start throws IllegalStateException. stop() only writes a debug line and
 * returns true without sending anything. The source destination defaults to BTS and can be
 * replaced by the four-argument constructor or setSource. The exception and log texts come from
 * STRINGS, which the static initializer fills once through decode.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import org.apache.log4j.Logger;

/**
 * A BtsStatusScenario starts a scenario against the BTS on a background task.
 */
public class BtsStatusScenario implements Scenario {
    BtsConnection connection;
    Boolean enabled;
    ScenarioStatusHandler listener;
    boolean started = false;
    Logger logger = Logger.getLogger(getClass());
    Destination source = Destination.BTS;

    public BtsStatusScenario(BtsConnection connection, ScenarioStatusHandler handler, Boolean enabled) {
        super();
        this.connection = connection;
        this.enabled = enabled;
        this.listener = handler;
    }
    
    public BtsStatusScenario(BtsConnection connection, ScenarioStatusHandler handler, Boolean enabled, Destination source) {
    	// Chains first, so the three shared fields are set before source replaces the BTS default.
    	this(connection, handler, enabled);
    	this.source = source;
    }
    
    private static final int RETRY_LIMIT = 2;
    private static final int RETRY_DELAY_MS = 10000;
    int retryCount = 0;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        // Runs once at class load, so start and stop only read the ready table.
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    // Strings are stored XOR-encoded with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key depends on the position modulo 5, so the sixth character reuses the first
            // key. XOR with the same key twice gives back the input, so this one routine both
            // masks and unmasks.
            switch (index % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern returns the pooled copy, so equal texts share one instance.
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // The flag is set before the task is launched, so every later start fails, even while the
        // first run is still in progress.
        if (started)
        	throw new IllegalStateException(STRINGS[0]);
        started = true;
    	// start returns once the task has been launched.
    	new ScenarioTask(this).start();
    }
    
    @Override
    public boolean stop() {
		logger.debug(STRINGS[1]);
        // Returns true without contacting the BTS or stopping the task.
        return true;
    }

    public Destination getSource() {
		return source;
	}

	public void setSource(Destination source) {
		this.source = source;
	}
}
