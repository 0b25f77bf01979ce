/*
 * Uploads one file to the BTS by opening a file transfer session on the file's folder and telling
 * the BTS where to fetch it. start runs transferFile on a TransferTask. transferFile creates a
 * scenario id, opens the session, sends the fetch details, waits up to 60 seconds for one reply
 * and maps it onto the listener. The task's cleanup closes the session, deletes the scenario id
 * and resets started, so a finished scenario can be started again. stop only asks the connection
 * to interrupt the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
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
 * Uploads an antenna software file to the BTS: the BTS fetches it from a file transfer session.
 */
public class AntennaFileScenario implements Scenario {

    private BtsConnection connection;
    private FileTransferListener transferListener;
    private File file;
    /**
     * This default is always replaced, because the only constructor assigns mode.
     */
    private Destination mode = Destination.BTS;
    /**
     * Set by transferFile and read by the task's cleanup; it stays null when snapshot mode skips
     * the transfer.
     */
    private FileTransferSession fileTransferSession;
    /**
     * Comes from connection.createScenario; it is used to pick out the reply, to interrupt the
     * scenario and to delete it.
     */
    private int scenarioId;
    private boolean started = false;
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Constructs the antenna software update scenario.
     *
     * @param connection       Established BTS connection.
     * @param transferListener Custom listener to update progress of transfer.
     * @param file             File to transfer.
     * @param mode             Destination used in the scenario messages.
     */
    public AntennaFileScenario(BtsConnection connection, FileTransferListener transferListener, File file,
                               Destination mode) {
        this.connection = connection;
        this.transferListener = transferListener;
        this.file = file;
        this.mode = mode;
    }

    @Override
    public void start() {
        // Only one run at a time: started stays true until the task's cleanup clears it, so a
        // second start before then throws.
        if (started)
            throw new IllegalStateException();
        started = true;
        new TransferTask().start();
    }

    @Override
    public boolean stop() {
        if (!started)
            return false;
        // Returns right after asking the connection to interrupt; the task's cleanup still frees
        // the id and clears started.
        connection.interruptScenario(scenarioId);
        return true;
    }

    public Object transferFile() {
        // In snapshot mode nothing is sent: the listener gets transfer error 85, and no scenario
        // id or session is created.
        if (CoreAssetFactory.isSnapshotMode()) {
            transferListener.onTransferError(85);
            return true;
        }
        scenarioId = connection.createScenario();
        fileTransferSession = connection.getFileTransferFactory().createSession();
        // The session serves the folder that holds the file; getAbsoluteFile matters for a
        // relative path such as "fw.bin", whose plain getParent would be null but whose absolute
        // form yields the working folder.
        fileTransferSession.open(transferListener, file.getAbsoluteFile().getParent());

        // The BTS is told the bare file name, this machine's local address and the session's user
        // name and password.
        FileTransferInfo fileTransferInfo = new FileTransferInfo(file.getName(),
                connection.getLocalIPAddress(), fileTransferSession.getUserName(),
                fileTransferSession.getPassword().toCharArray());
        fileTransferInfo.setPort(fileTransferSession.getPort());

        // Sent under the scenario id, so the reply can be matched by receiveFromBTS.
        connection.sendToBTS(new FileTransferStartMessage(scenarioId, true, fileTransferInfo, mode));
        // Waits at most 60000 ms, that is 60 seconds, for a reply on this scenario.
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        // The session is closed as soon as the wait ends, before the outcome is reported.
        fileTransferSession.close();

        if (reply instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) reply;
            // On success the listener gets the file's path string.
            if (resultMessage.isSuccessful()) {
                transferListener.onTransferSucceeded(file.toString());
                return true;
            }
            // A failed result passes the BTS error code to onRejected.
            transferListener.onRejected(resultMessage.getErrorCode());
        } else if (reply instanceof AckMessage) {
            // An acknowledgement where a result was expected is reported as error 68.
            transferListener.onError(68);
        } else if (reply != null) {
            // Any other message is logged and reported as transfer error 28.
            logger.error(reply);
            transferListener.onTransferError(28);
        } else {
            // A null reply is reported as transfer error 110.
            transferListener.onTransferError(110);
        }
        return false;
    }

    /**
     * Task started by start; execute returns transferFile's Boolean, and cleanup undoes what the
     * run set up.
     */
    private class TransferTask extends AsyncTask {

        @Override
        protected Object execute() {
            return transferFile();
        }

        @Override
        protected void cleanup() {
            // The session is null when snapshot mode returned before opening one.
            if (fileTransferSession != null)
                fileTransferSession.close();
            // Freeing the id and clearing started allow start to be called again.
            connection.deleteScenario(scenarioId);
            started = false;
        }
    }
}
