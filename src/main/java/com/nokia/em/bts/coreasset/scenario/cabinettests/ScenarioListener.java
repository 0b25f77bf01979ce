/*
 * Callback for a cabinet test. scenarioStarted brings the duration and entry list, and
 * entryReceived and entryExecuted report single entries. statusChanged reports codes, and
 * scenarioCompleted reports the result.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Receives the entries and the outcome of a cabinet test.
 */
public interface ScenarioListener {

	/** 85 snapshot mode, 81 entry file not fetched, 62 stopped, 28 no reply, 42/60/27 BTS refusals, -1 other. */
	void statusChanged(int status);

	void scenarioStarted(long duration, List<ScenarioEntry> entries);

	void entryReceived(ScenarioEntry entry);

	/** An entry was executed; the BTS status of the execution. */
	void entryExecuted(int status);

	/** The BTS result code, 37 when the connection was lost. */
	void scenarioCompleted(int result);
}
