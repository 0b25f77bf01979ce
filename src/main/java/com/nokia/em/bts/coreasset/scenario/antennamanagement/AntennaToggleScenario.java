/*
 * Enables or disables an antenna device with one request. AntennaRequestScenario sends it, waits
 * for the answer and reports completion or an error code to the target.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaToggleMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that enables or disables an antenna line device.
 */
public class AntennaToggleScenario extends AntennaRequestScenario {

    private boolean enable;

    /**
     * AntennaToggleScenario
     * @param connection BtsConnection interface
     * @param target receives the result
     * @param requestId id of the device request
     * @param enable true to enable, false to disable
     * @param origin BtsMessage.Destination interface
     */
    public AntennaToggleScenario (BtsConnection connection, AntennaTarget target, int requestId,
            boolean enable, BtsMessage.Destination origin) {
        super(connection, target, requestId, origin);
        this.enable = enable;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        // The flag fixed at construction sets the direction, true to enable and false to disable;
        // the request id and origin go with it.
        return new AntennaToggleMessage(scenarioId, requestId, enable, origin);
    }
}
