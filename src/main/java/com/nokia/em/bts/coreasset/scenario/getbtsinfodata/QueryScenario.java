/*
 * Gives subclasses a blocking send and receive pair on one scenario id, run inside an AsyncTask
 * whose result is query's return value. send must come before receive, since it creates the id
 * that receive waits on.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.function.IntFunction;

/**
 * A query to the BTS, run on its own thread: {@link #query()} sends the request with {@link #send(IntFunction)}
 * and reads the further answers with {@link #receive()}. The scenario is deleted when the query ends.
 */
public abstract class QueryScenario implements Scenario
{
    protected final BtsConnection connection;
    /**
     * Written by send and read by receive, stop and the cleanup; it holds the last created id.
     */
    protected int scenarioId;

    protected QueryScenario(final BtsConnection connection) {
        this.connection = connection;
    }

    @Override
    public void start() {
        // There is no started flag, so each start call launches its own task and all of them share
        // scenarioId.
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

    /**
     * Sends the request made for a new scenario id.
     * 
     * @return the first answer of the BTS, null when none came within a minute
     */
    protected final BtsMessage send(final IntFunction<BtsMessage> request) {
        scenarioId = connection.createScenario();
        // The id is created before the request is built so the IntFunction can put it into the
        // message.
        connection.sendToBTS(request.apply(scenarioId));
        return receive();
    }

    /**
     * @return the next answer of the BTS, null when none came within a minute
     */
    protected final BtsMessage receive() {
        // Each call waits afresh up to 60000 ms, so a query that receives twice can wait up to two
        // minutes in all.
        return connection.receiveFromBTS(scenarioId, 60000L);
    }

    /**
     * Sends the request and hands the answers to the caller's callback.
     * 
     * @return whether the query succeeded
     */
    protected abstract Object query();
}
