/*
 * AsyncTask wrapper for a SoftwareManagementScenario. execute() returns whatever scenario.run()
 * yields. cleanup() removes the scenario's id from the connection and clears its running flag, so
 * the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a <code>SoftwareManagementScenario</code> and releases it afterwards.
 */
class SoftwareManagementTask extends AsyncTask {

    final SoftwareManagementScenario scenario;

    SoftwareManagementTask(SoftwareManagementScenario scenario) {
        this.scenario = scenario;
    }

    protected Object execute() {
        return scenario.run();
    }

    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }
}
