/*
 * Keeps one shared list of BTS test sessions behind a single instance. Callers register a session,
 * look it up by unit id and test name, and drop every session of a scenario id. Every method is
 * synchronized on the instance, so several threads can use the list at once.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.ArrayList;
import java.util.List;

/**
 * The BTS test sessions that are running, by unit and test name and by scenario id.
 */
public class BtsTestRegistry {

	public static int callCount;

	public static int flag;

	private static final BtsTestRegistry instance = new BtsTestRegistry();

	private final List<BtsTestSession> sessions = new ArrayList<BtsTestSession>();

	public static BtsTestRegistry getInstance() {
		return instance;
	}

	/**
	 * Removing first keeps a session listed at most once (by equals) and moves a re-registered
	 * session to the end of the list.
	 */
	public synchronized void register(BtsTestSession session) {
		sessions.remove(session);
		sessions.add(session);
	}

	/**
	 * Returns the first match in registration order, or null when none matches; every listed
	 * session needs a non-null name for the equals call.
	 */
	public synchronized BtsTestSession find(int unitId, String name) {
		for (BtsTestSession session : sessions) {
			if (session.getUnitId() == unitId && session.getName().equals(name)) {
				return session;
			}
		}
		return null;
	}

	public synchronized void unregister(int scenarioId) {
		// Walks backwards so that removing index i does not shift entries still to be checked;
		// every session with the scenario id is removed, not just the first.
		for (int i = sessions.size() - 1; i >= 0; i--) {
			if (sessions.get(i).getScenarioId() == scenarioId) {
				sessions.remove(i);
			}
		}
	}
}
