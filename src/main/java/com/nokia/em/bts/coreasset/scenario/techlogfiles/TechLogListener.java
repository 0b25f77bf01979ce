package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the progress of a tech log collection on the BTS.
 */
public interface TechLogListener {

	/**
	 * @param status status of the collection, or 85 snapshot mode, 68 Ack, 28 unexpected answer
	 */
	void setStatus(int status);

	/**
	 * @param progress progress of the collection, or the status code when it could not start
	 */
	void setProgress(int progress);

	/**
	 * @param files the tech log files collected so far
	 */
	void setProgress(List<TechLogFile> files);
}
