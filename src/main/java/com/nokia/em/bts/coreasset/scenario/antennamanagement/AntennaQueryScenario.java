/*
 * Asks the BTS for an antenna device's settings. The base class sends the query and handles result
 * and acknowledgement answers, while handleReply passes a returned AntennaConfigMessage on to the
 * AntennaTarget.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.AntennaQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that asks the BTS for the settings of an antenna line device.
 */
public class AntennaQueryScenario extends AntennaRequestScenario {

    /**
     * The same object as the base listener, kept with its AntennaTarget type so that onSettings
     * can be called.
     */
    private AntennaTarget target;

    /**
     * AntennaQueryScenario
     * @param connection BtsConnection interface
     * @param target receives the settings
     * @param requestId id of the device request
     * @param origin BtsMessage.Destination interface
     */
    public AntennaQueryScenario (BtsConnection connection, AntennaTarget target, int requestId,
            BtsMessage.Destination origin) {
        super(connection, target, requestId, origin);
        this.target = target;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        return new AntennaQueryMessage(scenarioId, requestId, origin);
    }

    @Override
    protected boolean handleReply (BtsMessage reply) {
        // Only an AntennaConfigMessage counts; anything else, null included, returns false, so the
        // base class logs it and reports error 28.
        if (reply instanceof AntennaConfigMessage) {
            target.onSettings (((AntennaConfigMessage) reply).getAntennaSettings ());
            return true;
        }
        return false;
    }
}
