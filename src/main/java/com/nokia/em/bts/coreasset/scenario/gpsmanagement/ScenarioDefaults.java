/*
 * Builds a GpsManagementScenario whose ScenarioReporter is an anonymous adapter forwarding
 * reportSuccess and reportStatus unchanged to the given GpsTarget. The transaction id is passed
 * through, and false is the last argument.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The GPS management operation with its default settings: no notification, to the BTS.
 */
public class ScenarioDefaults extends GpsManagementScenario {

    /** Read by {@link GpsManagementScenario}; nothing sets it. */
    static int mode;

    public ScenarioDefaults(BtsConnection connection, final GpsTarget target, int transactionId) {
        super(connection, new ScenarioReporter() {
            public void reportSuccess() {
                target.reportSuccess();
            }

            public void reportStatus(int status) {
                target.reportStatus(status);
            }
        }, transactionId, false);
    }
}
