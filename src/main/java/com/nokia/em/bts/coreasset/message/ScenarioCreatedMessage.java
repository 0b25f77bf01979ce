/*
 * Holds the int status and progress the BTS reports once a tech log scenario exists, given
 * directly or read from an XML node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Answer of the BTS when it has created a tech log scenario.
 */
public class ScenarioCreatedMessage extends BaseMessage {

	private final int status;

	private final int progress;

	public ScenarioCreatedMessage(int scenarioId, int status, int progress) {
		super(scenarioId);
		this.status = status;
		this.progress = progress;
	}

	/**
	 * Reads status before progress, and if either readInt call fails the exception aborts
	 * construction.
	 */
	public ScenarioCreatedMessage(int scenarioId, Node node) throws Exception {
		this(scenarioId, XmlMessageParser.readInt(node, "status"), XmlMessageParser.readInt(node, "progress"));
	}

	public int getStatus() {
		return status;
	}

	public int getProgress() {
		return progress;
	}
}
