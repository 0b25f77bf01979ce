package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Receives the outcome of the licence scenarios: the state of a licence file installed by
 * <code>LicenceScenario</code>, and the licences fetched by <code>LicenceManagementScenario</code>.
 */
public interface LicenceStateListener {

    /**
     * @param path licence file
     * @param state licence state (1, 3, 4, 7, 8, 12 from the BTS's status; 5 unexpected answer, 6 no transfer session,
     *            9 failure, 10 snapshot mode)
     */
    void setLicenceState( String path, int state );

    /**
     * @param path licence file the BTS accepted
     */
    void licenceInstalled( String path );

    /**
     * @param path licence file the BTS refused
     */
    void licenceFailed( String path );

    /**
     * @param path licence file whose status the BTS reported as valid
     */
    void licenceStatusReceived( String path );

    /**
     * @param licences licences of the BTS
     */
    void onLicencesReceived( LicenceEntry[] licences );

    /**
     * @param code failure code (1, 2, 8 from the BTS's answer; 5 unexpected answer, 9 failure, 10 no saved licences)
     */
    void onFailure( int code );
}
