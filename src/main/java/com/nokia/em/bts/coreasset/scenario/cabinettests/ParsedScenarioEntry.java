/*
 * Subclass that adds nothing to ScenarioEntry, so parsed entries can be told apart by their class
 * alone.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * A cabinet test entry read from the entry file of the BTS.
 */
class ParsedScenarioEntry extends ScenarioEntry {

	ParsedScenarioEntry(String name, String unit, String description, int type) {
		super(name, unit, description, type);
	}
}
