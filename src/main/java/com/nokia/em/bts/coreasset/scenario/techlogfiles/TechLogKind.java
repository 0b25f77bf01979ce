package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the tech log files the BTS lists.
 */
public interface TechLogKind {

	/**
	 * @param status status code (85 snapshot mode)
	 */
	void onStatus(int status);

	/**
	 * @param code 68 Ack, 28 unexpected answer, else the BTS's result code
	 */
	void onError(int code);

	/**
	 * @param files the listed files, all of the standard type
	 */
	void onFilesReceived(List<TechLogFileEntry> files);

	/**
	 * @param files the listed files, some of another type
	 */
	void onResponseWithErrors(List<TechLogFileEntry> files);

	/**
	 * @param files the listed files of the alternate request, some of another type
	 */
	void onAlternateWithErrors(List<TechLogFileEntry> files);
}
