package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the outcome of a <code>SoftwareManagementScenario</code>.
 */
public interface SoftwareManagementListener {

    /**
     * The software operation completed successfully.
     */
    void onCompleted();

    /**
     * The scenario ended without success.
     *
     * @param code status code (85 snapshot mode, 68 acknowledged only, 87 no answer, 28 unexpected answer, else the BTS's status)
     */
    void onFinished(int code);

    /**
     * The software operation ended without success.
     *
     * @param code status code
     * @param description the BTS's description of the outcome
     */
    void onFinished(int code, String description);

    /**
     * The BTS did not accept the request.
     *
     * @param resultCode the BTS's result code
     */
    void onResult(int resultCode);
}
