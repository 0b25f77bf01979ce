package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * <p>
 * Receives the progress and outcome of a <code>CommissioningScenario</code>.
 * </p>
 */
public interface CommissioningCallback {

    /**
     * @param code error code (85 snapshot mode, 28 unexpected answer, else the BTS's code)
     */
    void onError(int code);

    /**
     * @param fileName commissioning file whose transfer started
     */
    void onFileStarted(String fileName);

    /**
     * @param fileName commissioning file that is done with
     */
    void onFileDone(String fileName);

    /**
     * @param message reason of the failure
     * @param fileName commissioning file that failed
     */
    void onFileFailed(String message, String fileName);

    /**
     * The commissioning files have been handled.
     */
    void onFinished();
}
