/*
 * Wraps one string of data the BTS sends on its own during monitoring, given directly or read from
 * the data child of an XML node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Data the BTS sends on its own while a monitoring scenario runs.
 */
public class ScenarioNotification extends BaseMessage {

	private final String data;

	public ScenarioNotification(int scenarioId, String data) {
		super(scenarioId);
		this.data = data;
	}

	public ScenarioNotification(int scenarioId, Node node) throws Exception {
		this(scenarioId, XmlMessageParser.read(node, "data"));
	}

	public String getData() {
		return data;
	}
}
