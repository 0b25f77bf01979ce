package com.nokia.em.bts.coreasset.scenario.setrnd;

/**
 * Receives the result of the R&amp;D settings scenario ({@link SetRndScenario}).
 */
public interface ScenarioHandler {

    /** @param result 85 snapshot mode, 68 acknowledged only, 28 unexpected answer or none, else the BTS result code */
    void onResult(int result);
}
