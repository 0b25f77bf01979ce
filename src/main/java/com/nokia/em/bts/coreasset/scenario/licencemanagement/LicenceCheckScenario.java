/*
 * A LicenceManagementScenario with fixed arguments: only the constructor is defined here, so
 * sending the request, waiting for the answer and reporting to the listener all happen in the
 * parent.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Verifies an activation key with the BTS: the licence request carries the key, and the BTS answers with its
 * licences or with the reason it refused them, as for <code>LicenceManagementScenario</code>.
 */
public class LicenceCheckScenario extends LicenceManagementScenario {

    public LicenceCheckScenario( BtsConnection connection, LicenceStateListener listener, String activationKey,
            BtsMessage.Destination destination ) {
        // Every check passes -1L as the parent's fourth, long argument.
        super( connection, listener, activationKey, -1L, destination );
    }
}
