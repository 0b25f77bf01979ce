/*
 * Gives HwResultScenario a lambda that captures the transaction id, function name, options and
 * destination, and builds a HwSubjectRequest for whatever scenario id execute creates. The
 * listener's methods serve as the two reports.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwSubjectRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Sends a HW cell operation (function and options) to the BTS and reports its result to the {@link HwSubject}.
 */
public class HwSubjectScenario extends HwResultScenario {

	public HwSubjectScenario(BtsConnection connection, HwSubject listener, int transactionId, String functionName,
			HwSubjectOptions options, Destination destination) {
		super(connection, id -> new HwSubjectRequest(id, transactionId, functionName, options, destination),
				listener::onSuccess, listener::onFailure);
	}
}
