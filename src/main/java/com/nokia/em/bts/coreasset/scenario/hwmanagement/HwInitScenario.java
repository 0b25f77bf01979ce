/*
 * Runs a single hardware-init exchange with the BTS on an AsyncTask started by start and reports
 * the outcome to the listener as text. runScenario opens a scenario, sends an init request and
 * waits for the reply. It then maps the result parameter of the reply to onCompleted or onStatus,
 * and in every non-snapshot case it closes the scenario and clears running. stop has no work to
 * undo.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwInitRequest;
import com.nokia.em.bts.coreasset.message.HwInitResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * HW Management init scenario
 *
 */
public class HwInitScenario implements Scenario {
    private BtsConnection connection;
    /**
     * Package-visible and false by default; start sets it, and only the non-snapshot end of
     * runScenario clears it.
     */
    boolean running;
    private Logger logger = Logger.getLogger(getClass());
    private int scenarioId;
    private HwInitListener listener;
    private static final String[] lookupStrings = getLookUpArray();

    /**
     * Creates new hw management scenario
     *
     * @param conn bts connection to use
     * @param li listener
     */
    public HwInitScenario(BtsConnection conn, HwInitListener li) {
        listener = li;
        connection = conn;
    }

    /**
     * @see Scenario#start()
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(lookupStrings[0]);
        }
        running = true;
        // The task gets this instance; start returns before the BTS answers.
        AsyncTask task = new HwInitStartTask(this);
        task.start();
    }

    /**
     * Nothing more to do for this scenario
     *
     * @return always true
     */
    @Override
    public boolean stop() {
        return true;
    }

    /**
     * Run scenario
     *
     * @return always true
     */
    protected Object runScenario() {
        if(CoreAssetFactory.isSnapshotMode()) {
            logger.debug(lookupStrings[5]);
            // Snapshot mode returns without sending anything, notifying the listener or clearing
            // running.
            return true;
        }
        scenarioId = connection.createScenario();
        HwInitRequest message = new HwInitRequest(scenarioId);
        connection.sendToBTS(message);
        // Waits up to 60000 ms; a null reply falls through to the last branch.
        BtsMessage res = connection.receiveFromBTS(scenarioId, 60000L);
        if(res instanceof HwInitResponse) {
            HwInitResponse resMsg = (HwInitResponse) res;
            // The result value is compared against three table entries in order, and the first
            // match wins; a missing or unmatched value gets the generic status in the final else.
            String result = resMsg.getParameters().get(lookupStrings[11]);
            if(lookupStrings[12].equals(result)) {
                // Only the success case reads a second parameter and passes it to onCompleted.
                String msg = resMsg.getParameters().get(lookupStrings[7]);
                listener.onCompleted(msg);
            } else if(lookupStrings[10].equals(result)) {
                listener.onStatus(lookupStrings[1]);
            } else if(lookupStrings[8].equals(result)) {
                listener.onStatus(lookupStrings[3]);
            } else {
                listener.onStatus(lookupStrings[6]);
            }
        } else if(res instanceof AckMessage) {
            // An acknowledgement in place of the init response is logged as an error and reported
            // as a status.
            logger.error(lookupStrings[13]);
            listener.onStatus(lookupStrings[9]);
        }
        else {
            logger.error(lookupStrings[4]);
            listener.onStatus(lookupStrings[2]);
        }
        // Reached by every non-snapshot path, so the scenario is always closed and start can be
        // called again.
        running = false;
        connection.deleteScenario(scenarioId);
        // The outcome goes to the listener only; the return value never signals failure.
        return true;
    }

    /**
     * XOR-decodes the encoded texts used by this scenario
     */
    private static String[] getLookUpArray() {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] charArray = encoded[i].toCharArray();
            for (int j = 0; j < charArray.length; j++) {
                // Same position-mod-5 scheme as the cell scenario, but with its own five keys; for
                // example, index 3 uses key 20.
                switch(j % 5) {
                	case 0:
                	    charArray[j] ^= 70;
                	    break;
                	case 1:
                	    charArray[j] ^= 71;
                	    break;
                	case 2:
                	    charArray[j] ^= 54;
                	    break;
                	case 3:
                	    charArray[j] ^= 20;
                	    break;
                	default:
                	    charArray[j] ^= 31;
                }
            }
            lookupStrings[i] = new String(charArray).intern();
        }
        return lookupStrings;
    }
}
