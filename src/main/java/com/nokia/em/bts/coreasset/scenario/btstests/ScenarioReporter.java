/*
 * Callback interface for a test level session. The Level enum gives what is sent to the BTS, the
 * Status enum lists the session's states, and the report methods are called by the phases as the
 * session moves through initialization, reset, testing and restoration.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the progress of a test level session: its initialization and reset phase
 * ({@link BtsReportScenario}) and its testing and restoration phase ({@link TestingScenario}).
 */
public interface ScenarioReporter {

	/**
	 * Test level of a session. The level string is sent to the BTS, the parameter value is sent
	 * as parameter 427.
	 */
	enum Level {
		/**
		 * OFF is the only value: its string is its name and both numbers are its ordinal, so OFF
		 * gives "OFF", 0 and 0.
		 */
		OFF;

		public String getTestLevelString() {
			return name();
		}

		/**
		 * Both numbers come from ordinal(), so reordering or inserting constants changes the
		 * values sent.
		 */
		public int getTestLevel() {
			return ordinal();
		}

		public long getParamValue() {
			return ordinal();
		}
	}

	/**
	 * States of a test level session, from initialization to the end of testing.
	 */
	enum Status {
		/**
		 * Constants follow the session's order: initialization, then reset, then testing and
		 * restoration.
		 */
		NOT_STARTED, INITIALIZING_STARTED, INITIALIZING_COMPLETED, INITIALIZING_FAILED, INITIALIZING_STOPPED,
		RESETTING_STARTED, RESETTING_FAILED, RESETTING_STOPPED, RESETTING_COMPLETED, TESTING_STARTED,
		TESTING_FAILED, TESTING_STOPPED, TESTING_COMPLETED, REST_OR_ATION_FAILED
	}

	void startInitialization();

	void completeInitialization();

	void failInitialization(int code);

	void startReset();

	void failReset(int code);

	void addEntry(String text, int type);

	void setTechLog(String techLog);

	void setStatus(String testLevel, Status status, int progress);

	void prepareSave();

	void reportFailure(int code);

	void initialise();

	void reportTestingStarted();

	void reportProgress(int code, String details);

	void reportResult(int code);

	void reportStatusError(int code);

	void reportStopped();

	void reportCompleted();
}
