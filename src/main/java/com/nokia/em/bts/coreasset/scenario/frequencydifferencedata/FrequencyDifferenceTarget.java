package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.List;

/**
 * Receives the results of the list, cleanup and deletion scenarios of the frequency difference data.
 */
public interface FrequencyDifferenceTarget extends FrequencyDifferenceListener {

	/**
	 * The names of the data files the BTS holds.
	 */
	void onFilesListed(List<String> names);
}
