/*
 * Plain holder with two construction forms: a reported name and size, or an id, timeout and name.
 * Fields the chosen constructor does not set stay at 0.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log file: the name and size the BTS reports, or the id and timeout of a requested one.
 */
public class TechLogFile {

	private String name;

	private double size;

	private long id;

	private long timeout;

	public TechLogFile(String name, double size) {
		this.name = name;
		this.size = size;
	}

	public TechLogFile(long id, long timeout, String name) {
		this.id = id;
		this.timeout = timeout;
		this.name = name;
	}
}
