/*
 * Runs one request-reply exchange with the BTS for the antenna and RAE scenarios. start launches
 * runScenario on a RequestTask. Subclasses build the request in createMessage, can act once it is
 * sent through requestSent, and can accept other answers in handleReply. The outcome goes to the
 * AntennaOperation listener, and the task's cleanup deletes the scenario id and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Base of the antenna line and RAE scenarios: sends one request to the BTS and reports the answer
 * to the caller's listener.
 */
public abstract class AntennaRequestScenario implements Scenario {

    protected BtsConnection connection;

    protected AntennaOperation listener;

    protected int requestId;

    /**
     * This default is always replaced by the constructor's origin argument.
     */
    protected BtsMessage.Destination origin = BtsMessage.Destination.BTS;

    protected boolean started = false;

    /**
     * Set by runScenario, and used by stop and by the task's cleanup.
     */
    protected int scenarioId;

    protected Logger log = Logger.getLogger (getClass ());

    /**
     * AntennaRequestScenario
     * @param connection BtsConnection interface
     * @param listener receives the result
     * @param requestId id of the request
     * @param origin BtsMessage.Destination of the request
     */
    protected AntennaRequestScenario (BtsConnection connection, AntennaOperation listener, int requestId,
            BtsMessage.Destination origin) {
        this.connection = connection;
        this.listener = listener;
        this.requestId = requestId;
        this.origin = origin;
    }

    /**
     * Creates the request sent to the BTS.
     * @param scenarioId id of the scenario
     * @return the request
     */
    protected abstract BtsMessage createMessage (int scenarioId);

    /**
     * Handles an answer that is neither a result nor an acknowledgement.
     * @param reply answer of the BTS, null if none came
     * @return false if the answer was not expected
     */
    protected boolean handleReply (BtsMessage reply) {
        return false;
    }

    /**
     * Called when the request has been sent.
     */
    protected void requestSent () {
    }

    @Override
    public void start () {
        // Only one run at a time: started stays true until the task's cleanup clears it.
        if (started) {
            throw new IllegalStateException ();
        }
        started = true;
        new RequestTask ().start ();
    }

    @Override
    public boolean stop () {
        if (!started) {
            return false;
        }
        connection.interruptScenario (scenarioId);
        return true;
    }

    /**
     * Returns a Boolean: true for a successful result or a reply that handleReply accepts, false
     * otherwise.
     */
    protected Object runScenario () {
        // Snapshot mode reports 85 and sends nothing, so no scenario id is created.
        if (CoreAssetFactory.isSnapshotMode ()) {
            listener.onError (85);
            return false;
        }
        scenarioId = connection.createScenario ();
        connection.sendToBTS (createMessage (scenarioId));
        // requestSent runs after the send and before the wait, so subclass steps happen while the
        // reply is still pending.
        requestSent ();
        // Waits up to 60000 ms for one reply on this scenario id.
        BtsMessage result = connection.receiveFromBTS (scenarioId, 60000L);
        if (result instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) result;
            // A failed result passes the BTS error code on; a successful one calls onComplete.
            if (!resultMessage.isSuccess ()) {
                listener.onError (resultMessage.getErrorCode ());
                return false;
            }
            listener.onComplete ();
            return true;
        }
        // An acknowledgement instead of a result is reported as 68.
        if (result instanceof AckMessage) {
            listener.onError (68);
            return false;
        }
        // Other replies, null included, go to the subclass; the default rejects them, so they are
        // logged and reported as 28.
        if (handleReply (result)) {
            return true;
        }
        log.debug (result);
        listener.onError (28);
        return false;
    }

    /**
     * RequestTask
     */
    class RequestTask extends AsyncTask {
        @Override
        protected Object execute () {
            return runScenario ();
        }

        @Override
        protected void cleanup () {
            connection.deleteScenario (scenarioId);
            started = false;
        }
    }
}
