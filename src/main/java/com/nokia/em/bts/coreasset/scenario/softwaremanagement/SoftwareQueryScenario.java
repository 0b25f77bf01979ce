/*
 * Queries the BTS for its software list in one scenario exchange and turns each reply into
 * FileTransferListener calls. query() sends a SoftwareRequest. After a successful ResultMessage it
 * reads CoreAssetEntry messages until some other message arrives, and a closing ResultMessage ends
 * the list. Every other ending falls into one error tail keyed on the type of the last reply. The
 * method returns true only for a completed list.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetEntry;
import com.nokia.em.bts.coreasset.message.SoftwareRequest;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.QueryScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Asks the BTS for its software list. Each listed entry goes to <code>onFileStatus(name, kind, mode)</code>;
 * the end of the list to <code>onCompleted()</code>.
 */
public class SoftwareQueryScenario extends QueryScenario {

    private final FileTransferListener transferListener;
    private final Destination mode;

    public SoftwareQueryScenario(BtsConnection connection, FileTransferListener transferListener, Destination mode) {
        super(connection);
        this.transferListener = transferListener;
        this.mode = mode;
    }

    protected Object query() {
        // In snapshot mode nothing is sent; the listener gets 85 as a transfer error.
        if (CoreAssetFactory.isSnapshotMode()) {
            transferListener.onTransferError(85);
            return false;
        }
        // The lambda receives the id that send supplies; the mode field, a Destination, is passed
        // as the request's destination.
        BtsMessage reply = send(id -> new SoftwareRequest(id, mode));
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (!result.isSuccessful()) {
                transferListener.onRejected(result.getErrorCode());
                return false;
            }
            // A successful result only opens the list; the entries follow as separate messages.
            reply = receive();
            while (reply instanceof CoreAssetEntry) {
                CoreAssetEntry entry = (CoreAssetEntry) reply;
                transferListener.onFileStatus(entry.getName(), entry.getKind(), entry.getMode());
                reply = receive();
            }
            // Example: Result, Entry, Entry, Result gives two onFileStatus calls, then
            // onCompleted, and true.
            if (reply instanceof ResultMessage) {
                transferListener.onCompleted();
                return true;
            }
        }
        // Reached when the first reply is not a ResultMessage or the list is not closed by one.
        // Example: Result, Entry, then null gives one onFileStatus and onTransferError(110). An
        // Ack goes to onError(68) instead.
        if (reply instanceof AckMessage) {
            transferListener.onError(68);
        } else {
            transferListener.onTransferError(reply == null ? 110 : 28);
        }
        return false;
    }
}
