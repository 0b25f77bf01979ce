/*
 * Carries a BTS reply for one scenario, as a DOM node whose children are the parameters, tagged
 * with that scenario's id.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Answer of the BTS with its configuration parameters.
 */
public class ConfigResponseMessage extends BtsMessage {

	private Node content;

	public ConfigResponseMessage(int scenarioId, Node content) {
		super(scenarioId);
		// The node is stored by reference as given, null included.
		this.content = content;
	}

	/**
	 * Returns the element whose children are the parameters.
	 */
	public Node getContent() {
		return content;
	}
}
