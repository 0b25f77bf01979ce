/*
 * Static helpers for the tech log download scenarios. One turns a BTS path into a bare file name,
 * one logs a failed fetch, and one logs and sends a ScenarioStopMessage. The private constructor
 * prevents instances.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Helpers of the tech log download scenarios.
 */
class ScenarioUtils {

	private static final Logger logger = Logger.getLogger(ScenarioUtils.class);

	private ScenarioUtils() {
	}

	/**
	 * @return the name of the file without the folders of its path on the BTS
	 */
	static String toDisplayName(String path) {
		// Trimmed first, so "  /logs/a.txt " gives "a.txt"; java.io.File splits the path by the
		// local separator rules.
		return new File(path.trim()).getName();
	}

	/**
	 * Records a failed attempt to fetch a file; the BTS learns the outcome from the file list sent after the
	 * last attempt.
	 */
	static void notifyError(BtsConnection connection, int scenarioId, String fileName, Exception e) {
		// Only logs a warning; nothing is sent to the BTS here.
		logger.warn("scenario " + scenarioId + " of BTS " + connection.getBTSId() + " could not fetch " + fileName + ": " + e);
	}

	/**
	 * Tells the BTS that the scenario stops fetching its files.
	 */
	static void notifyCancelled(BtsConnection connection, int scenarioId, String fileName) {
		logger.debug("scenario " + scenarioId + " cancelled at " + fileName);
		// Unlike notifyError, this sends a message; fileName appears only in the log line.
		connection.sendToBTS(new ScenarioStopMessage(scenarioId));
	}
}
