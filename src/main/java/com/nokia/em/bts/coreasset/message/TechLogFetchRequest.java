/*
 * Serves three request shapes through three constructors that all set the file entry: a fetch with
 * date, cycle and ranges; one with a transaction id and a list of entries; and a fetch by date
 * alone.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import java.util.Map;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to fetch, or to delete entries of, a tech log file.
 */
public class TechLogFetchRequest extends BtsMessage {

	private final TechLogFileEntry entry;
	/**
	 * These five fields are non-final because each constructor sets only its own subset; the rest
	 * keep Java defaults, null for objects and 0 for the ints, so a date-only request has cycle 0
	 * and null ranges.
	 */
	private String date;
	private int cycle;
	private Map<Long, Long> ranges;
	private int transactionId;
	private List<TechLogEntry> entries;

	public TechLogFetchRequest(int scenarioId, TechLogFileEntry entry, String date, int cycle, Map<Long, Long> ranges, Destination destination) {
		super(scenarioId, destination);
		this.entry = entry;
		this.date = date;
		this.cycle = cycle;
		this.ranges = ranges;
	}

	public TechLogFetchRequest(int scenarioId, TechLogFileEntry entry, int transactionId, List<TechLogEntry> entries, Destination destination) {
		super(scenarioId, destination);
		this.entry = entry;
		this.transactionId = transactionId;
		this.entries = entries;
	}

	public TechLogFetchRequest(int scenarioId, TechLogFileEntry entry, String date, Destination destination) {
		super(scenarioId, destination);
		this.entry = entry;
		this.date = date;
	}
}
