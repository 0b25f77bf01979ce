package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * Takes the tech log files a download scenario fetched from the BTS.
 */
public interface TechLogType {

	/**
	 * @param name display name of the file on the BTS
	 * @param file the local file
	 */
	void fileReceived(String name, File file);
}
