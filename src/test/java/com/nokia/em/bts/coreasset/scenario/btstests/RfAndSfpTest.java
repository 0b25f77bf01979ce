/*
 * Exercises the RF test run and the measurement monitor scenarios against the connection's bts
 * object. Each test scripts the replies bts gives to one request class, starts a scenario built by
 * events.factory(), and waits through Events for the callback that reply should cause. The
 * recorded argument of that callback carries the result or error code. The call log is never
 * cleared, so tests that run several scenarios in a row check distinct codes to keep each wait
 * apart.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.em.bts.coreasset.message.ClearResponseMessage;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioNotification;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestParameter;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioListener;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;

import org.junit.Test;

public class RfAndSfpTest {

	/**
	 * JUnit makes a new instance per test method, so each test gets its own connection, bts object
	 * and call log.
	 */
	private final Events events = new Events();
	private final BtsStandIn bts = events.bts;
	/**
	 * config and kind are recording proxies, so any calls the scenario makes on them also land in
	 * events.calls.
	 */
	private final TestConfig config = events.of(TestConfig.class);
	private final TestConfig.Kind kind = events.of(TestConfig.Kind.class);
	/**
	 * A single step holding one parameter, used both as a one-item list and on its own by the two
	 * createRfTestRun forms.
	 */
	private final TestStep step = new TestStep("tx", List.of(new TestParameter("power", 1f, 0f, 2f)), null, 1.5f, "dBm");

	@Test
	public void rfTestRunsSteps() throws Exception {
		// The two replies are given in turn: first a CommandResponse carrying 34, then a
		// ScenarioCompletedMessage carrying 36, which the callback reports as testCompleted [36].
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null),
				r -> new ScenarioCompletedMessage(r.getId(), "", 36, ""));
		events.factory().createRfTestRun(config, kind, List.of(step)).start();
		events.await("testCompleted [36]");
		// Index 1, not 0: one call is recorded ahead of testStarted, so this pins the order of the
		// first callbacks.
		assertEquals("testStarted", events.calls.get(1));
	}

	@Test
	public void rfTestRefusals() throws Exception {
		// A CommandResponse with 42 in place of the accepting 34 ends the run as testFailed [42].
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 42, 0, null));
		events.factory().createRfTestRun(config, kind, step).start();
		events.await("testFailed [42]");
		// An AckMessage instead of a CommandResponse is reported as testFailed [68].
		bts.answer(ScenarioStartRequest.class, r -> new AckMessage(r.getId()));
		events.factory().createRfTestRun(config, kind, step).start();
		events.await("testFailed [68]");
	}

	@Test
	public void sfpMonitoringForwardsNotificationsUntilStopped() throws Exception {
		ScenarioListener listener = events.of(ScenarioListener.class);
		Scenario monitor = events.factory().createMeasurementMonitor(listener);
		monitor.start();
		// Waiting for started before pushing the notification keeps it from reaching bts before
		// the monitor has started.
		events.await("started");
		// notifyClients pushes an unsolicited ScenarioNotification, which the monitor forwards as
		// sfpDataReceived.
		bts.notifyClients(new ScenarioNotification(0, "sfp"));
		events.await("sfpDataReceived");
		monitor.stop();
		events.await("stopped");
		// stop() sends a ClearResponseMessage; the assertion checks that bts received it.
		assertNotNull(bts.last(ClearResponseMessage.class));
	}

	@Test
	public void sfpMonitoringStartErrors() throws Exception {
		ScenarioListener listener = events.of(ScenarioListener.class);
		// A failed ResultMessage carrying 12 surfaces as startError [12]; the AckMessage below
		// surfaces as startError [68].
		bts.answer(CreateScenarioMessage3.class, r -> new ResultMessage(r.getId(), false, 12, ""));
		events.factory().createMeasurementMonitor(listener).start();
		events.await("startError [12]");
		bts.answer(CreateScenarioMessage3.class, r -> new AckMessage(r.getId()));
		events.factory().createMeasurementMonitor(listener).start();
		events.await("startError [68]");
		// no reply: the receive ends empty, as on its timeout
		bts.answer(CreateScenarioMessage3.class, r -> {
			// The reply function returns null, so nothing is sent back, and only the interrupt
			// ends the wait, which is reported as startError [28].
			events.c.interruptScenario(r.getId());
			return null;
		});
		events.factory().createMeasurementMonitor(listener).start();
		events.await("startError [28]");
	}

	@Test
	public void sfpMonitoringStopWithoutReplyIsAnError() throws Exception {
		ScenarioListener listener = events.of(ScenarioListener.class);
		Scenario monitor = events.factory().createMeasurementMonitor(listener);
		monitor.start();
		events.await("started");
		// Only the stop request is scripted here. Interrupting its wait makes stop report
		// stopError [28] instead of stopped.
		bts.answer(ClearResponseMessage.class, r -> {
			events.c.interruptScenario(r.getId());
			return null;
		});
		monitor.stop();
		events.await("stopError [28]");
	}
}
