/*
 * Holds one int progress value of a scenario, either given directly or read from an XML node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Progress of a running scenario.
 */
public class ProgressMessage extends BaseMessage {

	private final int progress;

	public ProgressMessage(int scenarioId, int progress) {
		super(scenarioId);
		this.progress = progress;
	}

	/**
	 * Reads the progress child as an int, and any failure of readInt propagates as the declared
	 * Exception.
	 */
	public ProgressMessage(int scenarioId, Node node) throws Exception {
		this(scenarioId, XmlMessageParser.readInt(node, "progress"));
	}

	public int getProgress() {
		return progress;
	}
}
