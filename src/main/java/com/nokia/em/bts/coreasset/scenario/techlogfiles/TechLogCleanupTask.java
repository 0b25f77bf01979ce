/*
 * Runs a tech-log request scenario as an asynchronous task. On cleanup it writes a debug message,
 * marks the scenario as not running, and deletes it from its connection by id.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class TechLogCleanupTask extends AsyncTask {
	final TechLogRequestScenario scenario;

	TechLogCleanupTask(TechLogRequestScenario scenario) {
		super();
		this.scenario = scenario;
	}

	protected Object execute() {
		// The value returned by runScenario becomes the task's result.
		return scenario.runScenario();
	}

	@Override
	protected void cleanup() {
		scenario.logger.debug(logMessage);
		// The running flag is cleared before the scenario is deleted on the connection.
		scenario.setRunning(false);
		scenario.connection.deleteScenario(scenario.scenarioId);
	}

	private static final String logMessage = decode(""); // $NON-NLS-1$

	// XOR-decodes an obfuscated string with a rotating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the character index modulo 5; for example, index 7 gives 7 % 5 =
			// 2, so key 118 is used.
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 122;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
