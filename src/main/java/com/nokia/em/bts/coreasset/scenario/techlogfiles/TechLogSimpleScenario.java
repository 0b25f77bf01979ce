/*
 * Runs one request and reply exchange with the BTS on a background AsyncTask and turns the reply
 * into exactly one listener callback. start rejects a second run through the running flag, and the
 * task does the exchange in requestFiles. The task's cleanup deletes the scenario and clears the
 * flag, so the same object can be started again. stop only interrupts the wait on whatever
 * scenario id requestFiles has set. In snapshot mode nothing is sent and the listener gets status
 * 85 instead.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Asks the BTS for all its tech log files and reports the list.
 */
public class TechLogSimpleScenario implements Scenario {

    private final Logger log = Logger.getLogger(getClass());
    private final BtsConnection connection;
    private final TechLogKind listener;
    private final Destination mode;
    /**
     * Set by start and cleared only in the task's cleanup, so start throws until the previous run
     * has fully ended.
     */
    private boolean running;
    /**
     * Assigned on the task thread inside requestFiles; stop and cleanup use whatever value it
     * holds when they run.
     */
    private int scenarioId;

    public TechLogSimpleScenario(BtsConnection connection, TechLogKind listener, Destination mode) {
        this.connection = connection;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException("tech log scenario already running");
        }
        running = true;
        new AsyncTask() {
            protected Object execute() {
                return requestFiles();
            }

            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                running = false;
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

    private Object requestFiles() {
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.onStatus(85);
            return true;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogFilesRequest(scenarioId, new ArrayList<TechLogFileEntry>(), mode));
        // Blocks for at most 60000 ms. A null reply fails every instanceof test below and ends in
        // the last branch with code 28.
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        if (msg instanceof TechLogFilesMessage2) {
            TechLogFilesMessage2 files = (TechLogFilesMessage2) msg;
            // Files with non-standard entries are still passed on, but through the error variant
            // of the callback.
            if (files.hasNonStandardEntry()) {
                listener.onResponseWithErrors(files.getLogFiles());
            } else {
                listener.onFilesReceived(files.getLogFiles());
            }
        } else if (msg instanceof ResultMessage) {
            listener.onError(((ResultMessage) msg).getResultCode());
        } else if (msg instanceof AckMessage) {
            // A plain acknowledgement carries no file list, so it is reported as failure 68.
            listener.onError(68);
        } else {
            log.debug("unexpected answer " + msg);
            listener.onError(28);
        }
        // Every branch returns the same value, so the outcome reaches the caller only through the
        // listener.
        return true;
    }
}
