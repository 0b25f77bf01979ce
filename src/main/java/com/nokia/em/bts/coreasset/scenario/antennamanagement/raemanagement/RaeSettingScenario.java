/*
 * Applies a RAE setting on the BTS by sending a RaeSettingMessage built from the scenario id it is
 * given plus the inherited requestId and origin. It adds no reply handling of its own, so the
 * RaeSetting listener hears of the result only through the base class.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeSettingMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that applies a RAE setting on the BTS.
 */
public class RaeSettingScenario extends AntennaRequestScenario {

    /**
     * RaeSettingScenario
     * @param connection BtsConnection interface
     * @param configuration receives the result
     * @param transactionId id of the transaction
     */
    public RaeSettingScenario (BtsConnection connection, RaeSetting configuration, int transactionId) {
        super(connection, configuration, transactionId, BtsMessage.Destination.BTS);
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        return new RaeSettingMessage(scenarioId, requestId, origin);
    }
}
