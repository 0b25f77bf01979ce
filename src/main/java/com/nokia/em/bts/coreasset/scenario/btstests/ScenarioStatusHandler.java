/*
 * Callback for the outcome of a scenario that creates, resets or starts a BTS scenario.
 * Implementers supply the four abstract methods, and the default methods route the alternative
 * names onto them.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the outcome of a scenario that creates, resets or starts a BTS scenario.
 * {@link #reportError(int)}/{@link #setSnapshot(int)} and {@link #reportSuccess()}/{@link #start()}
 * are the names the reset scenarios use for {@link #scenarioFailed(int)} and {@link #scenarioStarted()}.
 */
public interface ScenarioStatusHandler {

	/** The scenario failed: 85 snapshot mode, 68 acknowledged only, 28 unexpected or no reply, 37 unexpected state. */
	void scenarioFailed(int code);

	/** The BTS reported an error code (30: unexpected reply to the start). */
	void scenarioError(int code);

	/** The asset state changed (52 processing, 51 ready, 53 other). */
	void stateChanged(int state);

	/** The scenario was started. */
	void scenarioStarted();

	/**
	 * reportError and setSnapshot both end in scenarioFailed with the code unchanged, so
	 * overriding scenarioFailed covers all three names.
	 */
	default void reportError(int code) {
		scenarioFailed(code);
	}

	default void setSnapshot(int code) {
		scenarioFailed(code);
	}

	/**
	 * reportSuccess and start both end in scenarioStarted.
	 */
	default void reportSuccess() {
		scenarioStarted();
	}

	default void start() {
		scenarioStarted();
	}
}
