package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * A step run when a RAE device operation starts or is stopped.
 */
public interface RaeStep {

    /**
     * Runs the step.
     */
    void onStep();
}
