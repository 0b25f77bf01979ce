/*
 * Holds the name, text, int type and details of one test result, given directly or read from child
 * elements of an XML node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Result of one test of a test scenario.
 */
public class ScenarioInfoMessage extends BaseMessage {

	private final String name;

	private final String text;

	private final int type;

	private final String details;

	public ScenarioInfoMessage(int scenarioId, String name, String text, int type, String details) {
		super(scenarioId);
		this.name = name;
		this.text = text;
		this.type = type;
		this.details = details;
	}

	/**
	 * Reads name, text and details as strings and type as an int, and a failing readInt aborts
	 * construction.
	 */
	public ScenarioInfoMessage(int scenarioId, Node node) throws Exception {
		this(scenarioId, XmlMessageParser.read(node, "name"), XmlMessageParser.read(node, "text"),
				XmlMessageParser.readInt(node, "type"), XmlMessageParser.read(node, "details"));
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public String getDetails() {
		return details;
	}
}
