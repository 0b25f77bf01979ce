/*
 * Runs a RAE device operation over a range as one request to the BTS, using
 * AntennaRequestScenario's flow with the transaction id as the request id. Two caller steps hook
 * into it: initiator runs right after the request is sent, and stopStep runs when a started
 * scenario is stopped.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeDeviceMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that runs a RAE device operation over a range.
 */
public class RaeDeviceScenario extends AntennaRequestScenario {

    private RaeRange range;

    private RaeStep initiator;

    private RaeStep stopStep;

    /**
     * RaeDeviceScenario
     * @param connection BtsConnection interface
     * @param configuration receives the result
     * @param transactionId id of the transaction
     * @param range range the operation applies to
     * @param initiator step run when the request has been sent
     * @param stop step run when the scenario is stopped
     */
    public RaeDeviceScenario (BtsConnection connection, RaeDevice configuration, int transactionId, RaeRange range,
            RaeStep initiator, RaeStep stop) {
        super(connection, configuration, transactionId, BtsMessage.Destination.BTS);
        this.range = range;
        this.initiator = initiator;
        this.stopStep = stop;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        return new RaeDeviceMessage(scenarioId, requestId, range, origin);
    }

    @Override
    protected void requestSent () {
        // Runs on the request task, after the send and before the wait for the reply.
        initiator.onStep ();
    }

    @Override
    public boolean stop () {
        if (!started) {
            return false;
        }
        // Runs before the interrupt and only for a started scenario; a stop before start calls
        // neither step.
        stopStep.onStep ();
        return super.stop ();
    }
}
