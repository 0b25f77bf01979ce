/*
 * Asks the BTS for its RAE settings. createMessage builds a RaeRequest from the scenario id it is
 * given plus the inherited requestId and origin. handleReply gives a RaeSettingsMessage reply to
 * the RaeTarget that was passed in at construction.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeRequest;
import com.nokia.em.bts.coreasset.message.RaeSettingsMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that asks the BTS for its RAE settings.
 */
public class RaeScenario extends AntennaRequestScenario {

    /**
     * This is the same object passed to super, kept as a RaeTarget so that handleReply can call
     * onSettings on it.
     */
    private RaeTarget target;

    /**
     * RaeScenario
     * @param connection BtsConnection interface
     * @param target receives the settings
     * @param transactionId id of the transaction
     */
    public RaeScenario (BtsConnection connection, RaeTarget target, int transactionId) {
        super(connection, target, transactionId, BtsMessage.Destination.BTS);
        this.target = target;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        return new RaeRequest(scenarioId, requestId, origin);
    }

    @Override
    protected boolean handleReply (BtsMessage reply) {
        // Returns true only for a RaeSettingsMessage, after handing it to the target. Any other
        // reply returns false and does not touch the target.
        if (reply instanceof RaeSettingsMessage) {
            target.onSettings ((RaeSettingsMessage) reply);
            return true;
        }
        return false;
    }
}
