/*
 * Immutable holder for one tech log name, set once at construction.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log on the BTS, named for deletion.
 */
public class TechLogEntry {

	private final String name;

	public TechLogEntry(String name) {
		this.name = name;
	}
}
