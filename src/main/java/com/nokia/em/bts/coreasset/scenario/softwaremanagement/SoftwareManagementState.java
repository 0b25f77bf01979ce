/*
 * Package-wide static holder: every reader in the package sees the same single mode value.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Switch read by <code>SoftwareManagementScenario</code>; 0 unless set.
 */
class SoftwareManagementState {

    static int mode;
}
