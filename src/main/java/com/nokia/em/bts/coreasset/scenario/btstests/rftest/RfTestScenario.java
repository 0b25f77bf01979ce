package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.List;

/**
 * Runs an RF test on the BTS: the steps go to the BTS as the description of the test, the outcome to
 * the {@link TestConfig}.
 */
public class RfTestScenario implements Scenario {

	private final BtsConnection connection;

	private final TestConfig config;

	private final TestConfig.Kind kind;

	private final String steps;

	private int scenarioId;

	public RfTestScenario(BtsConnection connection, TestConfig config, TestConfig.Kind kind, List<TestStep> steps) {
		this.connection = connection;
		this.config = config;
		this.kind = kind;
		this.steps = RfTestXmlWriter.formatSteps(steps);
	}

	public RfTestScenario(BtsConnection connection, TestConfig config, TestConfig.Kind kind, TestStep step) {
		this.connection = connection;
		this.config = config;
		this.kind = kind;
		this.steps = RfTestXmlWriter.formatStep(step);
	}

	@Override
	public void start() {
		new AsyncTask() {
			@Override
			protected Object execute() {
				if (CoreAssetFactory.isSnapshotMode()) {
					config.testFailed(85);
					return false;
				}
				scenarioId = connection.createScenario();
				connection.sendToBTS(new ScenarioStartRequest(scenarioId, kind.getName(), steps));
				BtsMessage reply = connection.receiveFromBTS(scenarioId, 200000L);
				if (reply instanceof CommandResponse) {
					int code = ((CommandResponse) reply).getResultCode();
					if (code != 34) {
						config.testFailed(code);
						return false;
					}
					config.testStarted();
					reply = connection.receiveFromBTS(scenarioId);
					if (reply instanceof ScenarioCompletedMessage) {
						config.testCompleted(((ScenarioCompletedMessage) reply).getResultCode());
						return true;
					}
					config.testFailed(37);
				} else if (reply instanceof AckMessage) {
					config.testFailed(68);
				} else {
					config.testFailed(28);
				}
				return false;
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
			}
		}.start();
	}

	@Override
	public boolean stop() {
		connection.sendToBTS(new BuildSettings(scenarioId, kind.getName()));
		return true;
	}
}
