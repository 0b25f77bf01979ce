/*
 * Describes a file or tech log operation in one of three shapes set by the constructor: a bare
 * code, or a BTS id and a remote path, optionally with a file id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of a file or tech log operation.
 */
public class ScenarioMessage extends BtsMessage {

	private int code;
	private int btsId;
	private String remotePath;
	private int fileId;

	/**
	 * This code-only overload sends no Destination and leaves btsId, remotePath and fileId at
	 * their defaults.
	 */
	public ScenarioMessage(int scenarioId, int code) {
		super(scenarioId);
		this.code = code;
	}

	public ScenarioMessage(int scenarioId, int btsId, String remotePath, Destination destination) {
		super(scenarioId, destination);
		this.btsId = btsId;
		this.remotePath = remotePath;
	}

	public ScenarioMessage(int scenarioId, int btsId, String remotePath, int fileId, Destination destination) {
		super(scenarioId, destination);
		this.btsId = btsId;
		this.remotePath = remotePath;
		this.fileId = fileId;
	}
}
