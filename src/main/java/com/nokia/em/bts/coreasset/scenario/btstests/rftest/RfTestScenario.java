/*
 * Start-request scenario for an RF test. The constructor formats the steps once with
 * RfTestXmlWriter, and createRequest sends them with the kind's name. Once the BTS accepts,
 * accepted() waits on the same task thread for the completion message and gives TestConfig its
 * result code, or 37. The scenario is never kept open afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.StartRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

/**
 * Runs an RF test on the BTS: the steps go to the BTS as the description of the test, the outcome to
 * the {@link TestConfig}.
 */
public class RfTestScenario extends StartRequestScenario {

	private final TestConfig config;

	private final TestConfig.Kind kind;

	private final String steps;

	public RfTestScenario(BtsConnection connection, TestConfig config, TestConfig.Kind kind, List<TestStep> steps) {
		// Both constructors pass 200000 as the wait for the start reply; the base class uses it
		// only for that receive.
		super(connection, 200000L);
		this.config = config;
		this.kind = kind;
		this.steps = RfTestXmlWriter.formatSteps(steps);
	}

	public RfTestScenario(BtsConnection connection, TestConfig config, TestConfig.Kind kind, TestStep step) {
		super(connection, 200000L);
		this.config = config;
		this.kind = kind;
		this.steps = RfTestXmlWriter.formatStep(step);
	}

	@Override
	protected BtsMessage createRequest() {
		return new ScenarioStartRequest(scenarioId, kind.getName(), steps);
	}

	@Override
	protected boolean accepted() {
		config.testStarted();
		// This receive passes no timeout and waits for the next message of this scenario; anything
		// but a ScenarioCompletedMessage, null included, is reported as 37.
		BtsMessage reply = connection.receiveFromBTS(scenarioId);
		if (reply instanceof ScenarioCompletedMessage) {
			config.testCompleted(((ScenarioCompletedMessage) reply).getResultCode());
		} else {
			config.testFailed(37);
		}
		// Returning false lets the base class delete the scenario once the outcome is reported.
		return false;
	}

	@Override
	protected void failed(int code) {
		config.testFailed(code);
	}

	@Override
	public boolean stop() {
		// Stopping sends a BuildSettings message for this scenario and kind instead of the base
		// class's interrupt, and always returns true.
		connection.sendToBTS(new BuildSettings(scenarioId, kind.getName()));
		return true;
	}
}
