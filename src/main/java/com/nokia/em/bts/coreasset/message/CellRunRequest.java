/*
 * Asks the BTS to run one cell, sending the cell id with the scenario id to the given destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run a cell.
 */
public class CellRunRequest extends BtsMessage {

	private final int cellId;

	public CellRunRequest(int scenarioId, int cellId, Destination destination) {
		super(scenarioId, destination);
		this.cellId = cellId;
	}
}
