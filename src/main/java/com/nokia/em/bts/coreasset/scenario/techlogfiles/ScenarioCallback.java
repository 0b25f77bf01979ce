/*
 * Immutable value pairing a path string from the BTS with a File; both fields are final and
 * visible to the package.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * One tech log file fetched from the BTS.
 */
class ScenarioCallback {

	final String filePath;

	final File resultFile;

	ScenarioCallback(String filePath, File resultFile) {
		this.filePath = filePath;
		this.resultFile = resultFile;
	}
}
