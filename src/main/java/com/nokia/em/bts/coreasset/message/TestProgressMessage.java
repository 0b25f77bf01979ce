/*
 * Holds a status code and a details text, given directly or read from an XML node the BTS sends.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Progress of a running test scenario.
 */
public class TestProgressMessage extends BaseMessage {

	private final int statusCode;

	private final String details;

	public TestProgressMessage(int scenarioId, int statusCode, String details) {
		super(scenarioId);
		this.statusCode = statusCode;
		this.details = details;
	}

	public TestProgressMessage(int scenarioId, Node node) throws Exception {
		// Both values go through XmlMessageParser, so a missing statusCode becomes -1 and missing
		// details become null; a child element wins over an attribute of the same name.
		this(scenarioId, XmlMessageParser.readInt(node, "statusCode"), XmlMessageParser.read(node, "details"));
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getDetails() {
		return details;
	}
}
