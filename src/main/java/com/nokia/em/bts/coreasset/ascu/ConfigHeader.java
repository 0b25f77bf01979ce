/*
 * Immutable holder of the name, id, type and time sent with a configuration event; the constructor
 * checks nothing, so any field may be null. getTime returns the same Date it was given, so a
 * change on either side is seen by both.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;

/**
 * Header of a configuration sent to the antenna server.
 */
public class ConfigHeader {

	private final String name;
	private final String id;
	private final String type;
	private final Date time;

	public ConfigHeader(String name, String id, String type, Date time) {
		this.name = name;
		this.id = id;
		this.type = type;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public Date getTime() {
		return time;
	}
}
