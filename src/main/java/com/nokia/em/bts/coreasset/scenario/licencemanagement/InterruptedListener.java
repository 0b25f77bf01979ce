/*
 * A LicenceStateListener that does nothing: every callback has an empty body, so results that
 * arrive after a stop reach no one. The scenario passed to the constructor is not stored.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Takes the callbacks of a <code>LicenceManagementScenario</code> after it was stopped and drops them.
 */
class InterruptedListener implements LicenceStateListener {

    InterruptedListener( LicenceManagementScenario scenario ) {
    }

    public void setLicenceState( String path, int state ) {
    }

    public void licenceInstalled( String path ) {
    }

    public void licenceFailed( String path ) {
    }

    public void licenceStatusReceived( String path ) {
    }

    public void onLicencesReceived( LicenceEntry[] licences ) {
    }

    public void onFailure( int code ) {
    }
}
