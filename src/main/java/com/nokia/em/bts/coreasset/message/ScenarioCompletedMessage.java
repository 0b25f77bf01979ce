/*
 * Holds the name, int result and tech log text of a finished test scenario, given directly or read
 * from child elements of an XML node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Result of a completed test scenario.
 */
public class ScenarioCompletedMessage extends BaseMessage {

	private final String name;

	private final int result;

	private final String techLog;

	public ScenarioCompletedMessage(int scenarioId, String name, int result, String techLog) {
		super(scenarioId);
		this.name = name;
		this.result = result;
		this.techLog = techLog;
	}

	/**
	 * Reads name and techLog as strings and result as an int, and an exception from readInt aborts
	 * construction.
	 */
	public ScenarioCompletedMessage(int scenarioId, Node node) throws Exception {
		this(scenarioId, XmlMessageParser.read(node, "name"), XmlMessageParser.readInt(node, "result"),
				XmlMessageParser.read(node, "techLog"));
	}

	public String getName() {
		return name;
	}

	public int getResult() {
		return result;
	}

	/**
	 * getResult, getStatus and getResultCode are aliases that all return the same result field.
	 */
	public int getStatus() {
		return result;
	}

	public int getResultCode() {
		return result;
	}

	public String getTechLog() {
		return techLog;
	}
}
