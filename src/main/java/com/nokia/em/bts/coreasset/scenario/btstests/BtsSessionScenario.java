/*
 * Overrides the hooks of StartRequestScenario for one BtsTestSession: createRequest supplies the
 * start message, and accepted and failed turn the unit's answer into a registry entry and a
 * reporter status.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Starts the test of a {@link BtsTestSession} on its unit and registers the running session, so that
 * the test can be stopped later; the outcome goes to the reporter as the test status of that unit.
 */
public class BtsSessionScenario extends StartRequestScenario {

	private final BtsTestReporter reporter;

	private final BtsTestSession session;

	private final BtsMessage.Destination destination;

	public BtsSessionScenario(BtsConnection connection, BtsTestReporter reporter, BtsTestSession session,
			BtsMessage.Destination destination) {
		// The 200000L limit goes to the superclass along with the connection.
		super(connection, 200000L);
		this.reporter = reporter;
		this.session = session;
		this.destination = destination;
	}

	@Override
	protected BtsMessage createRequest() {
		// scenarioId is inherited, so it must already hold this run's id when the request is
		// built.
		return new ScenarioStartRequest(scenarioId, session.getName(), destination);
	}

	@Override
	protected boolean accepted() {
		// Registers a new session that carries this run's scenarioId and the running flag true, so
		// later lookups get the id the unit knows.
		BtsTestRegistry.getInstance().register(new BtsTestSession(session.getName(), scenarioId, true, session.getUnitId()));
		reporter.reportTestStatus(session.getName(), session.getUnitId(), 1);
		return true;
	}

	@Override
	protected void failed(int code) {
		// The failure code goes to the reporter unchanged as the status.
		reporter.reportTestStatus(session.getName(), session.getUnitId(), code);
	}
}
