/*
 * Sends one of two kinds of antenna update to the BTS, chosen by the constructor used: VSWR with
 * alarm state, or two deviation values. The deviations flag records the choice, and createMessage
 * builds the matching message. AntennaRequestScenario does the sending and the reporting.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaUpdateMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario that sends an antenna update (VSWR and alarm state, or the deviations) to the BTS.
 */
public class AntennaUpdateScenario extends AntennaRequestScenario {

    /**
     * Boxed and may be null; used only when deviations is false.
     */
    private Float vswr;

    private Byte[] alarmState;

    private float deviationFromYin;

    private float deviationFromYang;

    /**
     * True only when the deviation constructor was used; the other constructor leaves it false.
     */
    private boolean deviations;

    /**
     * AntennaUpdateScenario
     * @param connection BtsConnection interface
     * @param operation receives the result
     * @param requestId id of the device request
     * @param vswr measured VSWR
     * @param alarmState alarm state bytes
     * @param origin BtsMessage.Destination interface
     */
    public AntennaUpdateScenario (BtsConnection connection, AntennaOperation operation, int requestId,
            Float vswr, Byte[] alarmState, BtsMessage.Destination origin) {
        // vswr and alarmState are passed on as given, nulls included, and both deviation fields
        // stay 0.
        super(connection, operation, requestId, origin);
        this.vswr = vswr;
        this.alarmState = alarmState;
    }

    /**
     * AntennaUpdateScenario
     * @param connection BtsConnection interface
     * @param operation receives the result
     * @param requestId id of the device request
     * @param deviationFromYin first deviation
     * @param deviationFromYang second deviation
     * @param origin BtsMessage.Destination interface
     */
    public AntennaUpdateScenario (BtsConnection connection, AntennaOperation operation, int requestId,
            float deviationFromYin, float deviationFromYang, BtsMessage.Destination origin) {
        super(connection, operation, requestId, origin);
        this.deviationFromYin = deviationFromYin;
        this.deviationFromYang = deviationFromYang;
        this.deviations = true;
    }

    @Override
    protected BtsMessage createMessage (int scenarioId) {
        // For example, a scenario built with 1.5f and -0.5f sends those two values, while vswr and
        // alarmState stay null and are ignored.
        if (deviations) {
            return new AntennaUpdateMessage(scenarioId, requestId, deviationFromYin, deviationFromYang, origin);
        }
        return new AntennaUpdateMessage(scenarioId, requestId, vswr, alarmState, origin);
    }
}
