/*
 * Changes the RAE mode over a range with a single request. AntennaRequestScenario sends it to the
 * BTS, waits for the answer and reports to the RaeMode listener.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeModeMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that changes the RAE mode over a range.
 */
public class RaeModeScenario extends AntennaRequestScenario {

    private RaeRange range;

    /**
     * RaeModeScenario
     * @param connection BtsConnection interface
     * @param configuration receives the result
     * @param transactionId id of the transaction
     * @param range range the mode applies to
     */
    public RaeModeScenario (BtsConnection connection, RaeMode configuration, int transactionId, RaeRange range) {
        super(connection, configuration, transactionId, BtsMessage.Destination.BTS);
        this.range = range;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        // The transaction id serves as the request id, and the destination is always BTS, as set
        // in the constructor.
        return new RaeModeMessage(scenarioId, requestId, range, origin);
    }
}
