/*
 * Carries a list of tech log file entries with the scenario id and destination; the list reference
 * is stored as given, so an empty or null list passes through unchecked.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the given tech log files.
 */
public class TechLogFilesRequest extends BtsMessage {

	private final List<TechLogFileEntry> files;

	public TechLogFilesRequest(int scenarioId, List<TechLogFileEntry> files, Destination destination) {
		super(scenarioId, destination);
		this.files = files;
	}
}
