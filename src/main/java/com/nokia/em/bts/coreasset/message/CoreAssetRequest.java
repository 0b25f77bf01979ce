/*
 * Carries a config id, an operation and an option as plain ints for one configuration node; the
 * two constructors differ only in whether a Destination reaches BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of an operation on a configuration node.
 */
public class CoreAssetRequest extends BtsMessage {

	private final int configId;
	private final int operation;
	private final int option;

	public CoreAssetRequest(int scenarioId, int configId, int operation, int option) {
		super(scenarioId);
		this.configId = configId;
		this.operation = operation;
		this.option = option;
	}

	public CoreAssetRequest(int scenarioId, int configId, int operation, int option, Destination destination) {
		super(scenarioId, destination);
		this.configId = configId;
		this.operation = operation;
		this.option = option;
	}
}
