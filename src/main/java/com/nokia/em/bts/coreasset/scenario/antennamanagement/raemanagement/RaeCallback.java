package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Told when a RAE source change has been sent to the BTS.
 */
public interface RaeCallback {

    /**
     * The request has been sent.
     */
    void onStart();
}
