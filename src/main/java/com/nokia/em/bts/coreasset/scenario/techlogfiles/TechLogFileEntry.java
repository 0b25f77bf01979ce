/*
 * Mutable record of a tech log file. The name and type are fixed at construction. status starts at
 * 0 and is overwritten by scenarios such as TechLogEntryScenario with their outcome code.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log file of the BTS: its name and type.
 */
public class TechLogFileEntry {

	private final String name;

	private final int type;

	private int status;

	public TechLogFileEntry(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
