package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetEntry;
import com.nokia.em.bts.coreasset.message.SoftwareRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Asks the BTS for its software list. Each listed entry goes to <code>onFileStatus(name, kind, mode)</code>;
 * the end of the list to <code>onCompleted()</code>.
 */
public class SoftwareQueryScenario implements Scenario {

    private final BtsConnection connection;
    private final FileTransferListener transferListener;
    private final Destination mode;
    private int scenarioId;

    public SoftwareQueryScenario(BtsConnection connection, FileTransferListener transferListener, Destination mode) {
        this.connection = connection;
        this.transferListener = transferListener;
        this.mode = mode;
    }

    @Override
    public void start() {
        new AsyncTask() {
            protected Object execute() {
                return query();
            }

            protected void cleanup() {
                connection.deleteScenario(scenarioId);
            }
        }.start();
    }

    /**
     * Interrupts the waiting scenario.
     *
     * @return true
     */
    @Override
    public boolean stop() {
        connection.interruptScenario(scenarioId);
        return true;
    }

    private Object query() {
        if (CoreAssetFactory.isSnapshotMode()) {
            transferListener.onTransferError(85);
            return false;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new SoftwareRequest(scenarioId, mode));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (!result.isSuccessful()) {
                transferListener.onRejected(result.getErrorCode());
                return false;
            }
            reply = connection.receiveFromBTS(scenarioId, 60000L);
            while (reply instanceof CoreAssetEntry) {
                CoreAssetEntry entry = (CoreAssetEntry) reply;
                transferListener.onFileStatus(entry.getName(), entry.getKind(), entry.getMode());
                reply = connection.receiveFromBTS(scenarioId, 60000L);
            }
            if (reply instanceof ResultMessage) {
                transferListener.onCompleted();
                return true;
            }
        }
        if (reply instanceof AckMessage) {
            transferListener.onError(68);
        } else {
            transferListener.onTransferError(reply == null ? 110 : 28);
        }
        return false;
    }
}
