/*
 * Shared map from scenario id to the running Stoppable test. register fills it, and notifyStatus
 * removes the entry for an id when it sees final status 34 or 39. All access is synchronized on
 * the instance.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.HashMap;
import java.util.Map;

/**
 * The running tests by scenario id, until the BTS reports their final status (34 or 39).
 */
public class ScenarioEventHub {

	private static final ScenarioEventHub instance = new ScenarioEventHub();

	private final Map<Integer, Stoppable> running = new HashMap<Integer, Stoppable>();

	public static ScenarioEventHub getInstance() {
		return instance;
	}

	public synchronized void register(Stoppable test, int scenarioId) {
		// A second registration under the same id replaces the earlier test.
		running.put(scenarioId, test);
	}

	public synchronized void notifyStatus(int scenarioId, int status) {
		// Any other status leaves the entry in place; an unknown id is ignored.
		if (status == 34 || status == 39) {
			running.remove(scenarioId);
		}
	}
}
