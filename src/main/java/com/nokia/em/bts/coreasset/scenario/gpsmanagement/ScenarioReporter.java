/*
 * Callback a GpsManagementScenario reports to; ScenarioDefaults implements it by forwarding each
 * call to a GpsTarget.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Receives the result of a GPS management operation ({@link GpsManagementScenario}).
 */
public interface ScenarioReporter {

    void reportSuccess();

    /** @param status 85 snapshot mode, 68 acknowledged only, 87 no answer, 28 unexpected answer, else the BTS code */
    void reportStatus(int status);
}
