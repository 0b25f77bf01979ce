/*
 * Extends BuildSettings rather than BtsMessage, handing it the scenario id, the name and
 * optionally a destination, and adds a unit id fixed once built.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * Request to terminate a suspended test scenario of a unit.
 */
public class TerminateMessage extends BuildSettings {

	private final int unitId;

	public TerminateMessage(int scenarioId, String name, int unitId) {
		super(scenarioId, name);
		this.unitId = unitId;
	}

	public TerminateMessage(int scenarioId, String name, Destination destination, int unitId) {
		super(scenarioId, name, destination);
		this.unitId = unitId;
	}
}
