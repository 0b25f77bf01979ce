/*
 * Starts or stops monitoring of a list of cells, as the start flag chooses.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start or stop VSWR monitoring of the given cells.
 */
public class ScenarioControlMessage extends BtsMessage {

	private final List<Integer> cellIds;
	private final boolean start;
	private int priority;

	/**
	 * Without a priority argument the priority field stays 0.
	 */
	public ScenarioControlMessage(int scenarioId, List<Integer> cellIds, boolean start, Destination destination) {
		super(scenarioId, destination);
		this.cellIds = cellIds;
		this.start = start;
	}

	/**
	 * This overload also sets the priority, and both constructors keep the cell id list by
	 * reference.
	 */
	public ScenarioControlMessage(int scenarioId, List<Integer> cellIds, boolean start, int priority, Destination destination) {
		super(scenarioId, destination);
		this.cellIds = cellIds;
		this.start = start;
		this.priority = priority;
	}
}
