/*
 * Names one hardware function to run on a subject, with a transaction id and an HwSubjectOptions
 * object kept by reference. BtsMessage takes the scenario id and destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSubjectOptions;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of a hardware function on a subject of the BTS.
 */
public class HwSubjectRequest extends BtsMessage {

	private final int transactionId;
	private final String functionName;
	private final HwSubjectOptions options;

	public HwSubjectRequest(int scenarioId, int transactionId, String functionName, HwSubjectOptions options, Destination destination) {
		super(scenarioId, destination);
		this.transactionId = transactionId;
		this.functionName = functionName;
		this.options = options;
	}
}
