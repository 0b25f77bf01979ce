/*
 * Changes the RAE source for one RaeRange. createMessage puts the range into a RaeSourceMessage
 * together with the scenario id, requestId and origin. When the base class reports that the
 * request has gone out, requestSent calls the RaeCallback's onStart.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeSourceMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that changes the RAE source over a range.
 */
public class RaeSourceScenario extends AntennaRequestScenario {

    private RaeRange range;

    private RaeCallback initiator;

    /**
     * RaeSourceScenario
     * @param connection BtsConnection interface
     * @param configuration receives the result
     * @param transactionId id of the transaction
     * @param range range the source applies to
     * @param initiator told when the request has been sent
     */
    public RaeSourceScenario (BtsConnection connection, RaeSource configuration, int transactionId, RaeRange range,
            RaeCallback initiator) {
        super(connection, configuration, transactionId, BtsMessage.Destination.BTS);
        this.range = range;
        // initiator must be non-null, because requestSent calls onStart on it without a check each
        // time a request is sent.
        this.initiator = initiator;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        return new RaeSourceMessage(scenarioId, requestId, range, origin);
    }

    @Override
    protected void requestSent () {
        initiator.onStart ();
    }
}
