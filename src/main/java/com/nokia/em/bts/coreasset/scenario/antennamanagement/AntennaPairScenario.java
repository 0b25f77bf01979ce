/*
 * Pairs an antenna device with the BTS through one request. AntennaRequestScenario sends the
 * message built here, waits for the answer and reports success or an error code to the
 * AntennaOperation.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaPairMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that pairs an antenna line device with the BTS.
 */
public class AntennaPairScenario extends AntennaRequestScenario {

    private int antennaDeviceId;

    /**
     * AntennaPairScenario
     * @param connection BtsConnection interface
     * @param operation receives the result
     * @param requestId id of the device request
     * @param antennaDeviceId id of the antenna device
     * @param origin BtsMessage.Destination interface
     */
    public AntennaPairScenario (BtsConnection connection, AntennaOperation operation, int requestId,
            int antennaDeviceId, BtsMessage.Destination origin) {
        super(connection, operation, requestId, origin);
        this.antennaDeviceId = antennaDeviceId;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        // Carries the request id and device id given at construction, plus the origin destination;
        // the base class supplies the scenario id.
        return new AntennaPairMessage(scenarioId, requestId, antennaDeviceId, origin);
    }
}
