/*
 * Marks a scenario as alive in both directions and carries only the scenario id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Keep-alive of a scenario: sent to the BTS, and received while the BTS works on a long operation.
 */
public class KeepAliveMessage extends BaseMessage {

	public KeepAliveMessage(int scenarioId) {
		super(scenarioId);
	}

	/**
	 * The node is ignored, since a keep-alive has no payload to read.
	 */
	public KeepAliveMessage(int scenarioId, Node node) {
		super(scenarioId);
	}
}
