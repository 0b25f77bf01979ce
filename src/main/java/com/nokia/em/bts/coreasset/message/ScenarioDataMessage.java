/*
 * Collects the entries of a cabinet test scenario into a list, either given directly or built from
 * the entry children of an XML node.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Entries of a running cabinet test scenario.
 */
public class ScenarioDataMessage extends BaseMessage {

	private final List<ScenarioEntry> entries;

	public ScenarioDataMessage(int scenarioId, List<ScenarioEntry> entries) {
		super(scenarioId);
		this.entries = entries;
	}

	public ScenarioDataMessage(int scenarioId, Node node) throws Exception {
		super(scenarioId);
		entries = new ArrayList<ScenarioEntry>();
		// Entries keep document order. Children not named entry are skipped, so a node without any
		// gives an empty list. Each entry takes name, unit, description and an int type, and a
		// failing readInt aborts the whole message.
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if ("entry".equals(child.getNodeName())) {
				entries.add(new ScenarioEntry(XmlMessageParser.read(child, "name"), XmlMessageParser.read(child, "unit"),
						XmlMessageParser.read(child, "description"), XmlMessageParser.readInt(child, "type")));
			}
		}
	}

	public List<ScenarioEntry> getEntries() {
		return entries;
	}
}
