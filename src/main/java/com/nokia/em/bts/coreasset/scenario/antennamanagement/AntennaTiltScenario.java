/*
 * Sets an antenna device's tilt and azimuth through AntennaRequestScenario's single request-reply
 * flow, which reports the outcome to the target.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaTiltMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that sets the tilt and azimuth of an antenna line device.
 */
public class AntennaTiltScenario extends AntennaRequestScenario {

    /**
     * Given in milli-degrees and neither checked nor converted here, so a tilt of 2.5 degrees is
     * passed as 2500.
     */
    private float milliDegrees;

    private float milliAzimuthDegrees;

    /**
     * AntennaTiltScenario
     * @param connection BtsConnection interface
     * @param target receives the result
     * @param requestId id of the device request
     * @param milliDegrees tilt in milli-degrees
     * @param milliAzimuthDegrees azimuth in milli-degrees
     * @param origin BtsMessage.Destination interface
     */
    public AntennaTiltScenario (BtsConnection connection, AntennaTarget target, int requestId,
            float milliDegrees, float milliAzimuthDegrees, BtsMessage.Destination origin) {
        super(connection, target, requestId, origin);
        this.milliDegrees = milliDegrees;
        this.milliAzimuthDegrees = milliAzimuthDegrees;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        // Both angles go into the message unchanged, with the request id and origin; the base
        // class supplies the scenario id.
        return new AntennaTiltMessage(scenarioId, requestId, milliDegrees, milliAzimuthDegrees, origin);
    }
}
