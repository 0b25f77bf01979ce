/*
 * Holds a single status code, given directly or read from the XML node the BTS answers with.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Answer of the BTS to a switch-off request; status 36 is success.
 */
public class SwitchOffResponse extends BaseMessage {

	private final int statusCode;

	public SwitchOffResponse(int scenarioId, int statusCode) {
		super(scenarioId);
		this.statusCode = statusCode;
	}

	public SwitchOffResponse(int scenarioId, Node node) throws Exception {
		// Delegates to the int constructor, so a node with neither a statusCode child nor
		// attribute yields -1.
		this(scenarioId, XmlMessageParser.readInt(node, "statusCode"));
	}

	public int getStatusCode() {
		return statusCode;
	}
}
