/*
 * Sends one antenna gain request to the BTS on a background task and reports the outcome to an
 * AntennaOperation listener. The constructor maps an integer mode selector to one of the decoded
 * texts, and start() checks that text, marks the scenario started and launches an ExecutionTask.
 * The task runs runScenario(), which opens a scenario on the connection, sends an AntennaMessage
 * and turns the reply into either onComplete() or onError() with a code. The task's cleanup
 * deletes that scenario and clears the started flag so the object can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CorruptedMasterMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Scenario that sends an antenna message to the BTS and reports the result to a listener.
 */
public class AntennaGainScenario implements Scenario {

    /** decoded texts used for modes and log and error messages */
    private static final String[] strings;

    private static final String RESERVED_TEXT;

    private static final String RESERVED_NOTE;

    // decodes the encoded texts; the first two go to the single constants, the rest to the table
    static {
        // Sixteen entries: indices 0 and 1 go to the two constants, and indices 2 to 15 fill
        // strs[0] to strs[13], which is why strs has 14 slots.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] strs = new String[14];
        String reservedText = null;
        String reservedNote = null;
        char[] chars=null;
        int strs_index,tmp;

        for (strs_index = 0; strs_index < encoded.length; strs_index++)
            {
                chars = encoded [strs_index] . toCharArray ();
                for (tmp = 0; tmp < chars.length; tmp++)
                    {
                        // The XOR key depends on the character's position modulo 5; for example,
                        // position 7 gives 7 % 5 = 2, so that character is XORed with 0x10.
                        switch (tmp%5)
                            {
                            case 0:
                                chars [tmp] ^= (char)0x6e;
                                break;
                            case 1:
                                chars [tmp] ^= (char)0x38;
                                break;
                            case 2:
                                chars [tmp] ^= (char)0x10;
                                break;
                            case 3:
                                chars [tmp] ^= (char)0x66;
                                break;
                            default:
                                chars [tmp] ^= (char)0x30;
                            }
                    }
                String value = new String ( chars ) . intern ();
                if (strs_index == 0) {
                    reservedText = value;
                } else if (strs_index == 1) {
                    reservedNote = value;
                } else {
                    strs [strs_index - 2] = value;
                }
            }
        RESERVED_TEXT = reservedText;
        RESERVED_NOTE = reservedNote;
        strings = strs;
    }

    BtsConnection connection;

    private AntennaOperation listener;

    private int antennaNumber;

    /**
     * Stays strings[1] when the constructor's mode argument is neither 0 nor 1.
     */
    private String mode = strings[1];

    private float gain;

    /**
     * Package-private so the inner ExecutionTask can reset it in cleanup.
     */
    boolean started = false;

    private Logger log = Logger.getLogger (getClass ());

    /**
     * Assigned on each BTS run and read by cleanup to delete the same scenario.
     */
    int scenarioId;

    /**
     * Defaults to BTS; only the six-argument constructor or setOrigin changes it.
     */
    private BtsMessage.Destination origin = BtsMessage.Destination.BTS ;



    /**
     * AntennaGainScenario
     * @param connection BtsConnection interface
     * @param listener AntennaOperation interface
     * @param antennaNumber int
     * @param mode antenna setup mode selector, 1 or 0
     * @param gain gain to set to antenna
     * @param origin BtsMessage.Destination interface
     */
    public AntennaGainScenario (BtsConnection connection,
            AntennaOperation listener, int antennaNumber,  int mode, float gain,
            BtsMessage.Destination origin) {

        // The delegated constructor leaves origin at its default, so it must be overwritten
        // afterwards.
        this(connection, listener, antennaNumber, mode, gain);

        this.origin = origin;
    }



    /**
     * AntennaGainScenario
     * @param connection BtsConnection interface
     * @param listener AntennaOperation interface
     * @param antennaNumber int
     * @param mode antenna setup mode selector, 1 or 0
     * @param gain gain to set to antenna
     */
    public AntennaGainScenario (BtsConnection connection,
            AntennaOperation listener, int antennaNumber,  int mode, float gain) {

        this.connection = connection;
        this.listener = listener;
        this.antennaNumber = antennaNumber;
        // Selector 1 picks strings[2], selector 0 picks strings[0], and any other value keeps the
        // default strings[1]; gain is stored in every case.
        if (mode == 1) {
            this.mode = strings[2];
            this.gain = gain;
            return;
        }
        if (mode == 0) {
            this.mode = strings[0];
        }
        this.gain = gain;
    }

    @Override
    public void start () {

        // A second start() call before cleanup has run is rejected.
        if (started) {
            throw new IllegalStateException(strings[7]);
        }

        // Only two mode texts pass, strings[4] and strings[6]. Otherwise the method throws before
        // started is set, so the object stays startable.
        if (!strings[4].equals(mode)) {
            if (!strings[6].equals(mode)) {
                log.warn(strings[3]);
                throw new IllegalStateException(strings[5]);
            }
        }

        // Set before the task launches so that a concurrent start() during the run throws.
        started = true;

        ExecutionTask task = new ExecutionTask();
        task.start ();
    }

    @Override
    public boolean stop () {

        // Nothing is cancelled; the method only reports true.
        return true;
    }

    /**
     * Each path notifies the listener exactly once. It returns true only on the snapshot path and
     * false on every BTS reply path.
     */
    protected Object runScenario () {

        // In snapshot mode no scenario is created and nothing is sent; the listener gets error 85.
        if (CoreAssetFactory.isSnapshotMode()) {
            log.debug(strings[12]);
            listener.onError(85);
            return true;
        }

        scenarioId = connection.createScenario ();
        AntennaMessage message;
        message = new AntennaMessage(scenarioId, antennaNumber, mode, gain, origin);
        connection.sendToBTS (message);
        // Waits for the reply that matches this scenarioId, with 60000 as the limit. A failed
        // ResultMessage passes on its own error code, and a successful one calls onComplete.
        BtsMessage result = connection.receiveFromBTS (scenarioId, 60000L);
        if (result instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) result;
            if (!resultMessage.isSuccess ()) {
                log.debug (strings[13]+resultMessage.getErrorCode());
                listener.onError (resultMessage.getErrorCode ());
                return false;
            }
            log.debug (strings[11]);
            listener.onComplete ();
            return false;
        }
        // An acknowledgement is not taken as a final answer and is reported as error 40.
        if (result instanceof AckMessage) {
            log.debug (strings[8]);
            listener.onError (40);
            return false;
        }
        if (result instanceof CorruptedMasterMessage) {
            log.debug(strings[9]);
            listener.onError(68);
            return false;
        }
        // Any other reply type, or null (which matches no instanceof test), ends up here with
        // error 28.
        log.debug (strings[10]);
        listener.onError (28);
        return false;
    }


    /**
     * Returns origin of this event.
     *
     * @return origin of this event
     */
    public BtsMessage.Destination getOrigin() {
        return origin;
    }

    /**
     * Sets origin of this event.
     *
     * @param origin of this event
     */
    public void setOrigin(BtsMessage.Destination origin) {
        this.origin = origin;
    }

    /**
     * ExecutionTask
     */
    class ExecutionTask extends AsyncTask {
        protected Object execute () {
            return runScenario ();
        }

        protected void cleanup () {
            // Uses the id that runScenario stored, then clears started so start() may be called
            // again.
            connection.deleteScenario (scenarioId);
            started = false;
        }
    }
}
