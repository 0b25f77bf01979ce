package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Starts the test of a {@link BtsTestSession} on its unit and registers the running session, so that
 * the test can be stopped later; the outcome goes to the reporter as the test status of that unit.
 */
public class BtsSessionScenario implements Scenario {

	private final BtsConnection connection;

	private final BtsTestReporter reporter;

	private final BtsTestSession session;

	private final BtsMessage.Destination destination;

	private int scenarioId;

	public BtsSessionScenario(BtsConnection connection, BtsTestReporter reporter, BtsTestSession session,
			BtsMessage.Destination destination) {
		this.connection = connection;
		this.reporter = reporter;
		this.session = session;
		this.destination = destination;
	}

	@Override
	public void start() {
		new AsyncTask() {
			@Override
			protected Object execute() {
				String name = session.getName();
				int unitId = session.getUnitId();
				if (CoreAssetFactory.isSnapshotMode()) {
					reporter.reportTestStatus(name, unitId, 85);
					return false;
				}
				scenarioId = connection.createScenario();
				connection.sendToBTS(new ScenarioStartRequest(scenarioId, name, destination));
				BtsMessage reply = connection.receiveFromBTS(scenarioId, 200000L);
				if (reply instanceof CommandResponse) {
					int code = ((CommandResponse) reply).getResultCode();
					if (code == 34) {
						BtsTestRegistry.getInstance().register(new BtsTestSession(name, scenarioId, true, unitId));
						reporter.reportTestStatus(name, unitId, 1);
						return true;
					}
					reporter.reportTestStatus(name, unitId, code);
				} else if (reply instanceof AckMessage) {
					reporter.reportTestStatus(name, unitId, 68);
				} else {
					reporter.reportTestStatus(name, unitId, 28);
				}
				connection.deleteScenario(scenarioId);
				return false;
			}
		}.start();
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}
}
