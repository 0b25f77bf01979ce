/*
 * Holds the status code of a scenario acknowledgement, given directly or read from the statusCode
 * child of an XML node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Answer of the BTS to a scenario sent to it; status 36 is success.
 */
public class ScenarioAckMessage extends BaseMessage {

	private final int statusCode;

	public ScenarioAckMessage(int scenarioId, int statusCode) {
		super(scenarioId);
		this.statusCode = statusCode;
	}

	public ScenarioAckMessage(int scenarioId, Node node) throws Exception {
		// Any failure in readInt propagates as the declared Exception and aborts construction.
		this(scenarioId, XmlMessageParser.readInt(node, "statusCode"));
	}

	public int getStatusCode() {
		return statusCode;
	}
}
