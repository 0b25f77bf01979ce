/*
 * Holds a result code and a map of long keys to long values, given directly or read from an XML
 * node through XmlMessageParser's helpers.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Answer of the BTS to a scenario setup: its result code and numbered parameters.
 */
public class ScenarioStatusResponse extends BaseMessage {

	private final int resultCode;

	private final Map<Long, Long> parameters;

	public ScenarioStatusResponse(int scenarioId, int resultCode, Map<Long, Long> parameters) {
		super(scenarioId);
		this.resultCode = resultCode;
		this.parameters = parameters;
	}

	public ScenarioStatusResponse(int scenarioId, Node node) throws Exception {
		super(scenarioId);
		// Gives -1 when the node has neither a child element nor an attribute named resultCode.
		resultCode = XmlMessageParser.readInt(node, "resultCode");
		parameters = new HashMap<Long, Long>();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if ("parameter".equals(child.getNodeName())) {
				// Only direct children named parameter count, and text nodes never match since
				// their name is "#text"; a missing key or value makes Long.valueOf throw
				// NumberFormatException, and a repeated key keeps the last value, so key 1 with
				// value 5 followed by key 1 with value 9 maps 1 to 9.
				parameters.put(Long.valueOf(XmlMessageParser.read(child, "key")),
						Long.valueOf(XmlMessageParser.read(child, "value")));
			}
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Returns the stored map itself, so a caller's change to it shows in this response.
	 */
	public Map<Long, Long> getParameters() {
		return parameters;
	}
}
