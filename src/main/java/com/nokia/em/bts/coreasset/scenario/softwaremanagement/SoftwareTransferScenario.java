/*
 * Scenario wrapper that runs only FileTransferScenario.verify(). The constructor builds the
 * transfer once, for the given listener and destination. start() runs verify() on a new anonymous
 * AsyncTask each time it is called.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Asks the BTS whether the software transfer went through, as {@link FileTransferScenario#verify()} does:
 * the listener hears <code>onCompleted()</code>, or <code>onError(302)</code> when the BTS refuses and
 * <code>onError(28)</code> on any other answer.
 */
public class SoftwareTransferScenario implements Scenario {

    private final FileTransferScenario transfer;

    public SoftwareTransferScenario(BtsConnection connection, FileTransferListener transferListener, Destination mode) {
        // null and false fill the transfer's third and fourth arguments; only verify() is ever
        // called on it here.
        this.transfer = new FileTransferScenario(connection, transferListener, null, false, mode);
    }

    @Override
    public void start() {
        // No running flag is kept, so each start() launches another verification on the same
        // transfer object.
        new AsyncTask() {
            protected Object execute() {
                return transfer.verify();
            }
        }.start();
    }

    /**
     * The request cannot be taken back.
     *
     * @return false
     */
    @Override
    public boolean stop() {
        return false;
    }
}
