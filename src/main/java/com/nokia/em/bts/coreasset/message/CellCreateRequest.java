/*
 * Asks for a cell to be created, sending the cell id with a scenario id and no explicit
 * destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a cell.
 */
public class CellCreateRequest extends BtsMessage {

	private final int cellId;

	public CellCreateRequest(int scenarioId, int cellId) {
		super(scenarioId);
		this.cellId = cellId;
	}
}
