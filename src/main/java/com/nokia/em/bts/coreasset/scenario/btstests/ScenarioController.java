/*
 * Single shared holder of one test level session's state: its Status, test level string, progress
 * entries, completion message and latest progress code. Every reader and writer goes through
 * methods synchronized on the instance, so phases on different threads see consistent values.
 * Progress messages become result entries as they arrive, and getResults hands out a copy.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioInfoMessage;
import com.nokia.em.bts.coreasset.message.TestProgressMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * State of the test level session, shared by its initialization and reset phase
 * ({@link BtsReportScenario}) and its testing phase ({@link TestingScenario}); the snapshot report is
 * built from it; each progress report of the testing phase is kept as a result entry.
 */
public class ScenarioController {

	private static final ScenarioController instance = new ScenarioController();

	/**
	 * Stays NOT_STARTED until a phase sets another state.
	 */
	private Status state = Status.NOT_STARTED;

	private String testLevel;

	/**
	 * Grows by one entry per progress message; no method here clears it.
	 */
	private final List<ScenarioInfoMessage> results = new ArrayList<ScenarioInfoMessage>();

	private ScenarioCompletedMessage completed;

	private int progress;

	/**
	 * Returns the one shared instance every time; no new controller is made.
	 */
	public static ScenarioController create() {
		return instance;
	}

	public synchronized void setState(Status state) {
		this.state = state;
	}

	public synchronized Status getState() {
		return state;
	}

	public synchronized void setTestLevel(String testLevel) {
		this.testLevel = testLevel;
	}

	public synchronized String getTestLevel() {
		return testLevel;
	}

	/**
	 * The message's id, details and status code go into a new entry with the other fields null,
	 * and the status code also becomes the current progress. For example, a message with status
	 * code 40 adds one entry and makes getProgress() return 40.
	 */
	public synchronized void updateProgress(TestProgressMessage message) {
		results.add(new ScenarioInfoMessage(message.getId(), null, message.getDetails(), message.getStatusCode(), null));
		progress = message.getStatusCode();
	}

	public synchronized void updateResult(ScenarioCompletedMessage message) {
		completed = message;
	}

	public synchronized Collection getResults() {
		// A copy lets callers iterate while progress keeps arriving, without a
		// ConcurrentModificationException.
		return new ArrayList<ScenarioInfoMessage>(results);
	}

	public synchronized ScenarioCompletedMessage getCompleted() {
		return completed;
	}

	public synchronized int getProgress() {
		return progress;
	}
}
