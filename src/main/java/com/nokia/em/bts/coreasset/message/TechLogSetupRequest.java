/*
 * Pairs a tech log file entry and a date string with a list of integer functional areas, all fixed
 * at construction with the scenario id and destination; these are the same three values the
 * functionalAreas overload of createTechLogOperation takes.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set up the tech log collection of the BTS.
 */
public class TechLogSetupRequest extends BtsMessage {

	private final TechLogFileEntry entry;
	private final String date;
	private final List<Integer> functionalAreas;

	public TechLogSetupRequest(int scenarioId, TechLogFileEntry entry, String date, List<Integer> functionalAreas, Destination destination) {
		super(scenarioId, destination);
		this.entry = entry;
		this.date = date;
		this.functionalAreas = functionalAreas;
	}
}
