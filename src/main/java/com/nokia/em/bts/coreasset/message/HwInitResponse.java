/*
 * Turns the children of an XML node into a name-to-value map of hardware initialisation
 * parameters.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Answer of the BTS to a hardware initialisation request: its parameters by name.
 */
public class HwInitResponse extends BaseMessage {

	private final Map<String, String> parameters;

	public HwInitResponse(int scenarioId, Map<String, String> parameters) {
		super(scenarioId);
		this.parameters = parameters;
	}

	public HwInitResponse(int scenarioId, Node node) throws Exception {
		super(scenarioId);
		parameters = new HashMap<String, String>();
		// Only children named parameter count, and text and other nodes are skipped. An empty node
		// gives an empty map, and a repeated key keeps its last value because HashMap.put replaces
		// the earlier one.
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if ("parameter".equals(child.getNodeName())) {
				parameters.put(XmlMessageParser.read(child, "key"), XmlMessageParser.read(child, "value"));
			}
		}
	}

	public Map<String, String> getParameters() {
		return parameters;
	}
}
