/*
 * Runs a software request against the BTS on a separate thread and reports progress and outcome
 * through a SoftwareManagementListener. start() marks the scenario running and starts a new
 * SoftwareManagementTask with this object, while run() holds the exchange itself. That exchange
 * opens a scenario, sends a SoftwareRequest for the configured Destination and waits for a first
 * reply; an accepted ResultMessage triggers a second, longer wait. stop() only sets a flag and
 * interrupts the scenario, and run() reads that flag to tell a requested stop from a missing
 * reply.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.SoftwareRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario {

    public static final String  label;
    /**
     * Four minutes (240000 ms), used only for the second reply after the BTS has accepted the
     * request.
     */
    private static final int    LONG_TIMEOUT   = 60000 * 4;
    private static final String[] strings;

    /**
     * Set by start() and checked there to refuse a second start; stop() acts only while it is
     * true.
     */
    boolean                     running;
    int                         scenarioId;
    private boolean             stopRequested;
    private SoftwareManagementListener    handler;
    BtsConnection               connection;
    private Logger              logger         = Logger.getLogger(getClass());
    /**
     * Defaults to Destination.BTS unless the three-argument constructor replaces it; it is sent in
     * every SoftwareRequest.
     */
    private Destination         messageType    = Destination.BTS;

    /**
     * Constructor.
     *
     * @param connection
     *            connection to BTS
     * @param handler
     *            callback for progress
     */
    public SoftwareManagementScenario(BtsConnection connection, SoftwareManagementListener handler) {
        this.connection = connection;
        this.handler = handler;
        this.running = false;
    }

    /**
     * Full constructor to allow setting of message type.
     *
     * @param connection
     *            connection to BTS
     * @param handler
     *            callback for progress
     * @param messageType
     *            type of message
     */
    public SoftwareManagementScenario(BtsConnection connection, SoftwareManagementListener handler, Destination messageType) {
        this(connection, handler);
        this.messageType = messageType;
    }

    /**
     * Start executing scenario in separate thread.
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(strings[13]);
        }

        running = true;
        // Clearing the flag here keeps a stop requested during an earlier run from affecting this
        // one.
        stopRequested = false;
        new SoftwareManagementTask(this).start();
    }

    /**
     * Abort scenario.
     *
     * @return abort status
     */
    @Override
    public boolean stop() {
        if (running) {
            stopRequested = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * The actual payload of the scenario.
     */
    protected Object run() {
        // with a non-zero mode each handled response falls through to the later checks
        int mode = SoftwareManagementState.mode;
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(strings[12]);
            handler.onFinished(85);
            return null;
        }

        scenarioId = connection.createScenario();
        // Checked after the scenario is created, so a stop issued during creation sends no request
        // and makes no listener call.
        if (stopRequested) {
            return null;
        }
        SoftwareRequest message = new SoftwareRequest(scenarioId, messageType);
        connection.sendToBTS(message);

        // First reply within 60 s; a ResultMessage is handled in the block below, and any other
        // reply by the checks after it.
        BtsMessage incoming = connection.receiveFromBTS(scenarioId, 1000 * 60);
        if (incoming instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) incoming;

            // Only an accepted result leads to a second wait on the same scenario id; a rejected
            // one goes straight to onResult with its result code.
            if (result.isAccepted()) {
                incoming = connection.receiveFromBTS(scenarioId, LONG_TIMEOUT);
                if (incoming instanceof CoreAssetInfo) {
                    CoreAssetInfo coreAssetInfo = (CoreAssetInfo) incoming;
                    int assetType = coreAssetInfo.getTypeCode();
                    // Type code 36 is reported through onCompleted; any other CoreAssetInfo goes
                    // to onFinished with its type code, plus its label when that label is not
                    // null.
                    if (assetType == 36) {
                        logger.debug(strings[3]);
                        handler.onCompleted();

                        if (mode == 0) {
                            return null;
                        }
                    }
                    logger.debug(strings[10]);
                    String description = coreAssetInfo.getLabel();
                    if (description == null) {
                        handler.onFinished(assetType);

                        if (mode == 0) {
                            return null;
                        }
                    }

                    handler.onFinished(assetType, description);

                    if (mode == 0) {
                        return null;
                    }
                }

                if (incoming instanceof AckMessage) {
                    logger.error(strings[1]);
                    handler.onFinished(68, strings[0]);

                    if (mode == 0) {
                        return null;
                    }
                }
                // A null reply after stop() was called is only logged; otherwise it is reported as
                // 87.
                if (null == incoming) {
                    if (stopRequested) {

                        logger.debug(strings[7]);

                        if (mode == 0) {

                            return null;
                        }
                    }
                    logger.debug(strings[4]);
                    handler.onFinished(87);

                    if (mode == 0) {

                        return null;
                    }
                }
                logger.error(strings[6]);
                handler.onFinished(28);

                if (mode == 0) {
                    return null;
                }
            }

            // With a non-zero mode, an accepted request answered by a CoreAssetInfo of type 36
            // with a label yields onCompleted, onFinished(36, label), onFinished(28) above,
            // onResult here, and onFinished(28) at the end, since that reply is neither an ack nor
            // null.
            int resultCode = result.getResultCode();
            logger.debug(new StringBuilder(strings[2]).append(resultCode).toString());

            handler.onResult(resultCode);

            if (mode == 0) {
                return null;
            }
        }

        // With mode 0 this is reached only when the first reply was not a ResultMessage; this ack
        // reports 68 without the extra text given for an ack after acceptance.
        if (incoming instanceof AckMessage) {
            logger.error(strings[8]);
            handler.onFinished(68);

            if (mode == 0) {
                return null;
            }
        }
        if (null == incoming) {
            if (stopRequested) {
                logger.debug(strings[9]);
                if (mode == 0) {

                    return null;
                }
            }
            logger.debug(strings[5]);
            handler.onFinished(87);
            if (mode == 0) {
                return null;
            }
        }
        // Any other first reply ends here with 28, as does every fall-through under a non-zero
        // mode.
        logger.error(strings[11]);
        handler.onFinished(28);
        return null;
    }

    static {
        label = decode("");
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // strings are stored masked with a repeating five-value XOR key
    private static String decode(String text) {
        // Position modulo 5 picks the key, so index 3 uses 95 and index 9 (9 % 5 = 4) uses 114;
        // interning lets equal results share one instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 108;
                break;
            case 1:
                key = 60;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 95;
                break;
            default:
                key = 114;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
