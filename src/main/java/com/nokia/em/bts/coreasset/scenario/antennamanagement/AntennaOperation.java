package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the result of an antenna operation run against the BTS.
 */
public interface AntennaOperation {

    /**
     * The BTS carried the operation out.
     */
    void onComplete();

    /**
     * The operation failed.
     * @param code result code (85 snapshot mode, 68 refused, 28 unexpected answer, else the BTS result code)
     */
    void onError(int code);
}
