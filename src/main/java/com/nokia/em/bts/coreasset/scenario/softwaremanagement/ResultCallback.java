package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Called by <code>FileTransferScenario</code> with the result of the transfer before its listener hears of it.
 */
public interface ResultCallback {

    /**
     * @param mode mode reported by the BTS at the end of the transfer
     */
    void onResult(int mode);
}
