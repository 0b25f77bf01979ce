/*
 * Runs one file transfer to a BTS over a BtsConnection and reports each stage to a
 * FileTransferListener. start() hands transferFile to a background TransferTask, which opens a
 * file transfer session, sends a start message and reads replies for the scenario until a final
 * message arrives. stop() can be called from another thread and picks abort, cancel or a plain
 * close from the started and transferring flags. verify() and confirm() each send a request on a
 * short-lived scenario of their own; a successful confirm sets retry, which changes how a later or
 * running transferFile ends. Log texts come from a static table built once in the static
 * initializer.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetEntry;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo2;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.ParsedFloatMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * An instance is single-use: started is never cleared, so start() works once per object.
 */
public class FileTransferScenario implements Scenario {

    private BtsConnection connection;
    private File file;
    private FileTransferListener transferListener;
    private ResultCallback resultCallback;
    private boolean overwrite;
    /**
     * Stays null until transferFile opens it, which is why stop and AbortTask check for null
     * before closing.
     */
    private FileTransferSession fileTransferSession;
    private int scenarioId;
    /**
     * Sent in every start and request message; BTS unless a constructor or setMode changes it.
     */
    private Destination mode = Destination.BTS;
    private boolean started = false;
    /**
     * Set only when the BTS accepts the start message; stop uses it just to decide whether to log
     * a warning.
     */
    private boolean acknowledged;
    /**
     * Set just before the start message is sent; stop uses it to choose CancelTask over a plain
     * close.
     */
    private boolean transferring = false;
    /**
     * Set by a successful confirm() and cleared by stop(); it makes transferFile stop before
     * sending the start message and turns a failed final result into onCompleted instead of
     * onResultFailure.
     */
    private boolean retry = false;
    private Logger logger = Logger.getLogger(getClass());
    public static int counter;

    public static boolean alternateFlow;
    /**
     * Log text looked up by index; filled by the static initializer before any instance method can
     * run.
     */
    private static final String[] strings;


    /**
     * Constructs the file transfer scenario.
     *
     * @param connection     Established BTS connection.
     * @param transferListener Custom listener to update progress of transfer.
     * @param file           File to transfer.
     * @param overwrite      Overwrite flag sent with the transfer request.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener transferListener, File file,
                                boolean overwrite) {
        // Delegates with a DefaultResultCallback; mode keeps its BTS default.
        this(connection, transferListener, new DefaultResultCallback(), file, overwrite);
    }

    /**
     * Constructs the file transfer scenario.
     *
     * @param connection     Established BTS connection.
     * @param transferListener Custom listener to update progress of transfer.
     * @param file           File to transfer.
     * @param overwrite      Overwrite flag sent with the transfer request.
     * @param mode           Destination used in the scenario messages.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener transferListener, File file,
                                boolean overwrite, Destination mode) {
        this(connection, transferListener, new DefaultResultCallback(), file, overwrite);
        // Assigned after delegating because this(...) must come first and the delegated
        // constructor leaves mode at BTS.
        this.mode = mode;
    }

    /**
     * Constructs the file transfer scenario.
     *
     * @param connection     Established connection.
     * @param transferListener Custom listener to update progress of transfer.
     * @param resultCallback Custom result callback that is executed prior to write result message to listener.
     * @param file           File to transfer.
     * @param overwrite      Overwrite flag sent with the transfer request.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener transferListener,
                                ResultCallback resultCallback, File file, boolean overwrite) {
        this.connection = connection;
        this.transferListener = transferListener;
        this.resultCallback = resultCallback;
        this.file = file;
        this.overwrite = overwrite;
        this.acknowledged = false;
        if (counter != 0) {
            ++CoreAssetFactory.callCount;
        }
    }


    /**
     * Constructs the file transfer scenario.
     *
     * @param connection     Established connection.
     * @param transferListener Custom listener to update progress of transfer.
     * @param resultCallback Custom result callback that is executed prior to write result message to listener.
     * @param file           File to transfer.
     * @param overwrite      Overwrite flag sent with the transfer request.
     * @param mode           Destination used in the scenario messages.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener transferListener,
                                ResultCallback resultCallback, File file, boolean overwrite, Destination mode) {
        this(connection, transferListener, resultCallback, file, overwrite);
        this.mode = mode;
    }

    @Override
    public boolean stop() {
        logger.debug(strings[19]);
        // In snapshot mode only the listener is told the work is complete; no scenario or session
        // is touched.
        if (CoreAssetFactory.isSnapshotMode()) {
            if (transferListener != null)
                transferListener.onCompleted();
            logger.debug(strings[21]);
            return true;
        }
        // Before start(), the background AbortTask deletes the scenario, closes any session and
        // reports error 861.
        if (!started) {
            logger.debug(strings[22]);
            new AbortTask().start();
        } else {
            // Cleared so a transfer still running reports a failed final result as a failure, not
            // as completion.
            retry = false;
            // Once the start message has gone out, cancellation runs on the background CancelTask;
            // the warning flags that the BTS had not yet accepted the request.
            if (transferring) {
                if (!acknowledged) {
                    logger.warn(strings[18]);
                }
                new CancelTask().start();
            } else {
                // Started but the start message not yet sent, so the session is closed here and
                // completion is reported at once.
                if (fileTransferSession != null)
                    fileTransferSession.close();
                if (transferListener != null)
                    transferListener.onCompleted();
                logger.debug(strings[20]);
                return true;
            }
        }
        // Every path returns true; stop never reports failure to its caller.
        return true;
    }

    /**
     * Runs on the TransferTask thread and blocks on each receive. It returns a Boolean as an
     * Object: true on success and on several handled outcomes, false when the port lookup fails or
     * a started transfer ends badly.
     */
    public Object transferFile() {

        String localIPAddress = connection.getLocalIPAddress();
        // Reports error 85 and returns true without creating a scenario or session.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(strings[6]);
            transferListener.onTransferError(85);
            return true;
        }
        scenarioId = connection.createScenario();
        fileTransferSession = connection.getFileTransferFactory().createSession();
        // The session is opened with the listener and the directory that holds the file; only the
        // file name goes into FileTransferInfo.
        fileTransferSession.open(transferListener, file.getParent());

        FileTransferInfo fileTransferInfo = new FileTransferInfo(file.getName(),
                localIPAddress, fileTransferSession.getUserName(),
                fileTransferSession.getPassword().toCharArray());
        try {
            // The port lookup is the only guarded step; if it throws, the scenario and session are
            // released, error 300 is reported and false is returned.
            int port = fileTransferSession.getPort();
            // Any port other than 21 is appended to the address string.
            if (port != 21)
                fileTransferInfo.setAddress(fileTransferInfo.getAddress() + "" + port);
        } catch (Exception e) {
            connection.deleteScenario(scenarioId);
            fileTransferSession.close();
            transferListener.onTransferError(300);
            return false;
        }
        // Set by a successful confirm(): after a one-second pause the scenario and session are
        // released and completion is reported, without sending the start message.
        if (retry) {
            logger.debug(strings[12]);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException interrupted) {
                // Interruption is only logged; the cleanup below still runs.
                logger.debug(strings[2]);
            }

            connection.deleteScenario(scenarioId);
            fileTransferSession.close();
            transferListener.onCompleted();
            return true;
        }

        FileTransferStartMessage message = new FileTransferStartMessage(scenarioId, overwrite, fileTransferInfo, mode);
        // Set before sending so that a stop() arriving during the blocking send or receive takes
        // the cancel path.
        transferring = true;
        connection.sendToBTS(message);

        Object reply = connection.receiveFromBTS(scenarioId);

        // The first reply decides the branch: a successful result starts streaming, an
        // unsuccessful one is a rejection, any other type gives error 28 and null gives error 110.
        if (reply instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) reply;
            if (resultMessage.isSuccessful()) {
                acknowledged = true;
                transferListener.onTransferStarted();
                Object nextMessage;
                // File entries go to onFileStatus and float messages to onProgress; any other
                // message, null included, ends the loop and stays in nextMessage for the checks
                // below.
                do {
                    nextMessage = connection.receiveFromBTS(scenarioId);
                    if (nextMessage instanceof CoreAssetEntry) {
                        CoreAssetEntry coreAssetEntry = (CoreAssetEntry) nextMessage;
                        transferListener.onFileStatus(coreAssetEntry.getName(), coreAssetEntry.getKind(),
                                coreAssetEntry.getMode());
                    } else if (nextMessage instanceof ParsedFloatMessage) {
                        final ParsedFloatMessage parsedFloatMessage = (ParsedFloatMessage) nextMessage;
                        transferListener.onProgress(parsedFloatMessage.getValue());
                    } else
                        break;
                } while (counter == 0);

                // The final info message: scenario and session are released before any callback,
                // so a throwing listener cannot leave them open.
                if (nextMessage instanceof CoreAssetInfo2) {
                    connection.deleteScenario(scenarioId);
                    fileTransferSession.close();
                    CoreAssetInfo2 info = (CoreAssetInfo2) nextMessage;

                    try {
                        // The result callback receives the reported mode first; its exceptions are
                        // logged so the listener is still notified.
                        resultCallback.onResult(info.getMode());
                    } catch (Exception e) {
                        logger.error(strings[8], e);
                    }

                    // Type 36 is treated as success and the file path is passed to
                    // onTransferSucceeded.
                    if (info.getType() == 36) {
                        try {
                            transferListener.onTransferSucceeded(file.toString());
                        } catch (Exception e) {
                            logger.error(strings[10], e);
                        }

                        return true;
                    }

                    // retry may have been set by confirm() while the transfer ran; then the
                    // outcome is reported as completion, otherwise as failure 301 with the info
                    // label.
                    if (retry) {
                        try {
                            transferListener.onCompleted();
                        } catch (Exception e) {
                            logger.error(strings[5], e);
                        }
                    } else {
                        try {
                            transferListener.onResultFailure(301, info.getLabel());
                        } catch (Exception e) {
                            logger.error(strings[9], e);
                        }
                    }
                    return false;

                }

                try {
                    connection.deleteScenario(scenarioId);
                    fileTransferSession.close();
                    // A message of an unexpected type gives error 28 and logs its class; null
                    // gives error 110.
                    if (nextMessage != null) {
                        transferListener.onTransferError(28);
                        logger.error(strings[13] + nextMessage.getClass() + strings[4]);
                    } else {
                        transferListener.onTransferError(110);
                        logger.error(strings[14]);
                    }
                } catch (Exception e) {
                    throw e;
                }
                return false;
            }
            // Rejection closes the session and passes the BTS error code to onRejected; the
            // scenario is deleted after the branches below.
            try {
                fileTransferSession.close();
                logger.debug(strings[11] + resultMessage.getDescription());
                transferListener.onRejected(resultMessage.getErrorCode());
            } catch (Exception e) {
                throw e;
            }
        } else if (reply != null) {
            try {
                fileTransferSession.close();
                transferListener.onTransferError(28);
                logger.error(strings[1] + reply.getClass() + strings[7]);
            } catch (Exception e) {
                throw e;
            }
        } else {
            try {
                fileTransferSession.close();
                transferListener.onTransferError(110);
                logger.error(strings[3]);
            } catch (Exception e) {
                throw e;
            }
        }

        // Reached only from the rejection, unexpected-reply and null-reply branches, all of which
        // return true.
        connection.deleteScenario(scenarioId);
        return true;
    }

    /**
     * Uses a new scenario for each call and deletes it before looking at the reply. Success
     * reports onCompleted and returns true; an unsuccessful result gives error 302; any other
     * reply, null included, gives error 28; both return false.
     */
    public Object verify() {
        int scenarioID = connection.createScenario();
        ScenarioRequestMessage request = new ScenarioRequestMessage(scenarioID, mode);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioID);
        connection.deleteScenario(scenarioID);
        if (reply instanceof ResultMessage) {
            ResultMessage scenarioResponse = (ResultMessage) reply;
            if (scenarioResponse.isSuccessful()) {
                logger.debug(strings[16]);
                transferListener.onCompleted();
                return true;
            } else {
                logger.debug(strings[15]);
                transferListener.onError(302);
                return false;
            }
        } else {
            logger.debug(strings[17]);
            transferListener.onError(28);
            if (CoreAssetFactory.callCount != 0) {
                counter++;
            }
            return false;
        }
    }

    /**
     * Same request pattern as verify but waits at most 60000 ms, that is 60 seconds. Success only
     * sets retry; failure passes the BTS error code to onError; an AckMessage gives error 68; any
     * other reply, null included, reports nothing. It always returns true.
     */
    public Object confirm() {
        int scenarioID = connection.createScenario();
        ScenarioRequestMessage request = new ScenarioRequestMessage(scenarioID, mode);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioID, 60000L);
        connection.deleteScenario(scenarioID);
        if (reply instanceof ResultMessage) {
            ResultMessage message = (ResultMessage) reply;
            if (message.isSuccessful()) {
                retry = true;
            } else {
                try {
                    transferListener.onError(message.getErrorCode());
                } catch (Exception e) {
                    throw e;
                }
            }
        } else if (reply instanceof AckMessage) {
            transferListener.onError(68);
        }

        return true;
    }

    @Override
    public void start() {
        // A second call throws even after stop(), because started is never reset.
        if (started)
            throw new IllegalStateException(strings[0]);
        // Set before the task starts so a stop() made right after start() takes the started path.
        started = true;
        acknowledged = false;
        // transferFile runs asynchronously; start returns at once and results reach the caller
        // only through the listener.
        new TransferTask().start();
    }

    /**
     * Used by stop() before start(); the null checks cover a session that was never opened and a
     * listener that may be null.
     */
    private class AbortTask extends AsyncTask {

        @Override
        protected Object execute() {
            connection.deleteScenario(scenarioId);
            if (fileTransferSession != null)
                fileTransferSession.close();
            if (transferListener != null)
                transferListener.onError(861);
            return null;
        }
    }


    /**
     * A failed scenario deletion is only logged, so the listener still receives error 301.
     */
    private class CancelTask extends AsyncTask {

        @Override
        protected Object execute() {
            try {
                connection.deleteScenario(scenarioId);
            } catch (Exception e) {
                logger.warn(e.getMessage(), e);
            }
            if (transferListener != null)
                transferListener.onError(301);
            return null;
        }
    }

    private class TransferTask extends AsyncTask {

        @Override
        protected Object execute() {
            // The Boolean from transferFile becomes the task result.
            return transferFile();
        }
    }

    public Destination getMode() {
        return mode;
    }

    /**
     * The mode is read when each message is built, so a change affects only messages built
     * afterwards.
     */
    public void setMode(Destination mode) {
        this.mode = mode;
    }

    static {
        // Each entry is decoded in place with a repeating five-value XOR key.
        String[] table = new String[23];
        // One entry per table index; the log calls above index into the resulting table.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each character is XORed with one of five constants picked by its position modulo 5, so
        // position 7 uses the case for 7 % 5 = 2 and the key cycle restarts every five characters.
        for (int index = 0; index < table.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 76;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // Interned, so equal decoded texts share one String instance.
            table[index] = new String(chars).intern();
        }
        // Assigned once after every entry is decoded, so the final field never holds a partly
        // filled table.
        strings = table;
    }
}
