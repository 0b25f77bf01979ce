/*
 * Factory for FileListMessage: wraps the single file name in a one-element array under the given
 * scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.message.FileListMessage;

/**
 * Messages about the files a scenario fetched from the BTS.
 */
public class TechLogFileMessages {

	/**
	 * Private, so the class is used only through its static method.
	 */
	private TechLogFileMessages() {
	}

	/** Tells the BTS that the client has fetched the given file of the scenario. */
	public static FileListMessage createFileListMessage(int scenarioId, String fileName) {
		return new FileListMessage(scenarioId, new String[] { fileName });
	}
}
