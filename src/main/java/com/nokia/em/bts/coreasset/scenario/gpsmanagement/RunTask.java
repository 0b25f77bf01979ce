/*
 * AsyncTask body for a GpsManagementScenario: execute returns runScenario's result, and cleanup
 * deletes the scenario's id on its connection and clears its running flag.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link GpsManagementScenario}, then deletes its scenario.
 */
class RunTask extends AsyncTask {

    final GpsManagementScenario scenario;

    RunTask(GpsManagementScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.runScenario();
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }
}
