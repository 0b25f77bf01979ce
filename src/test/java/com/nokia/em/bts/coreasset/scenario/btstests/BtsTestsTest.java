package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioParamsMessage;
import com.nokia.em.bts.coreasset.message.ScenarioSendMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStatusResponse;
import com.nokia.em.bts.coreasset.message.SwitchOffRequest;
import com.nokia.em.bts.coreasset.message.SwitchOffResponse;
import com.nokia.em.bts.coreasset.message.TestProgressMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class BtsTestsTest {

	private final Events events = new Events();
	private final BtsStandIn bts = events.bts;
	/**
	 * reporter and callback are used by several tests' scenarios; each test waits for its own
	 * entry in the log.
	 */
	private final BtsTestReporter reporter = events.of(BtsTestReporter.class);
	private final BtsCallback callback = events.of(BtsCallback.class);

	@Test
	public void btsTestFetchesResultFileFromSharedSettings() throws Exception {
		ScenarioFactory.setSharedTransferSettings(bts.offer("result.xml", "<r/>".getBytes()));
		// One start request gets two replies in order: a command response with 34, then a
		// completed message.
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null),
				r -> new ScenarioCompletedMessage(r.getId(), "", 34, ""));
		bts.answer(CreateScenarioMessage4.class, r -> new FileTransferConfigMessage(r.getId(), 34));
		events.factory().createBtsTest(reporter, 1, 2f, new Vector(), false, "result.xml", 3, 60000, "task").start();
		events.await("reportFile");
		// containsAll rather than an exact list, so other reports may come in between; the log is
		// printed if the assertion fails.
		assertTrue(events.calls.toString(), events.calls.containsAll(java.util.List.of("reportStart", "reportState [34]")));
		assertNotNull(bts.last(ScenarioStartRequest.class));
		assertNotNull(bts.last(CreateScenarioMessage4.class));
	}

	@Test
	public void callbackScenarioFetchesFile() throws Exception {
		ScenarioFactory.setSharedTransferSettings(bts.offer("cb.txt", "x".getBytes()));
		bts.answer(CreateScenarioMessage4.class, r -> new FileTransferConfigMessage(r.getId(), 34));
		events.factory().createBtsTest(callback, "cb.txt", 7).start();
		events.await("fileReceived");
		assertEquals("scenarioStarted", events.calls.get(0));
	}

	@Test
	public void callbackScenarioWithoutConnectionCanStartAgain() throws Exception {
		// A factory with a null connection: the run fails with status -1. The cast reaches the
		// package-visible started flag.
		BtsCallbackScenario scenario = (BtsCallbackScenario) new ScenarioFactory(null, Destination.BTS).createBtsTest(callback, "f", 1);
		scenario.start();
		events.await("setStatus [-1]");
		// Polls up to two seconds until started clears, so the second start() finds the scenario
		// idle. It only has to not throw.
		for (int i = 0; i < 100 && scenario.started; i++) {
			Thread.sleep(20); // until the run's cleanup has ended
		}
		scenario.start();
	}

	@Test
	public void fileTransferRefusalsMapToCodes() throws Exception {
		// A transfer config answer of 41 is reported as status 5.
		bts.answer(CreateScenarioMessage4.class, r -> new FileTransferConfigMessage(r.getId(), 41));
		events.factory().createBtsTest(callback, "f", 1).start();
		events.await("setStatus [5]");
	}

	@Test
	public void testCallRunsTestAndSwitchesOff() throws Exception {
		ScenarioReporter rep = events.of(ScenarioReporter.class);
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null),
				r -> new TestProgressMessage(r.getId(), 50, "half"),
				r -> new ScenarioCompletedMessage(r.getId(), "", 34, "log"));
		// The switch-off request sent after the test is answered with 36.
		bts.answer(SwitchOffRequest.class, r -> new SwitchOffResponse(r.getId(), 36));
		events.factory().createTestCall(rep, 5L, "loc").start();
		// the tech log answer is read under a hidden tag, so the restoration step ends with 30
		events.await("reportFailure [30]");
		// The full log is compared in order, so any extra or missing report fails here.
		assertEquals("[initialise, reportTestingStarted, reportProgress [50, half], reportResult [34], reportFailure [30]]",
				events.calls.toString());
	}

	@Test
	public void reportScenarioInitialisesUntilLevelParameters() throws Exception {
		ScenarioReporter rep = events.of(ScenarioReporter.class);
		bts.answer(ScenarioSendMessage.class, r -> new ScenarioAckMessage(r.getId(), 36));
		// The setup status carries a map of 427 to 9. With the parameters then Acked,
		// initialisation ends with 68.
		bts.answer(com.nokia.em.bts.coreasset.message.RndSetupMessage.class,
				r -> new ScenarioStatusResponse(r.getId(), 34, Map.of(427L, 9L)));
		bts.answer(ScenarioParamsMessage.class, r -> new AckMessage(r.getId()));
		events.factory().createBtsTestReport(rep, ScenarioReporter.Level.OFF, "report").start();
		events.await("failInitialization [68]");
		assertEquals("startInitialization", events.calls.get(0));
		assertNotNull(bts.last(ScenarioParamsMessage.class));
	}

	@Test
	public void centralTestCallAndErrors() throws Exception {
		BtsProbe probe = events.of(BtsProbe.class);
		events.factory().createCentralTestCall(probe).start();
		events.await("onError [28]");
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null));
		events.factory().createCentralTestCall(probe).start();
		events.await("onSuccess");
		bts.answer(ScenarioStartRequest.class, r -> new AckMessage(r.getId()));
		events.factory().createCentralTestCall(probe).start();
		events.await("onError [68]");
	}

	@Test
	public void configurationStartsAndRegistersSession() throws Exception {
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null));
		// After the status report, the session is found in the registry under unit id 41 and its
		// name.
		events.factory().createBtsConfiguration(reporter, new BtsTestSession("sess", 0, true, 41)).start();
		events.await("reportTestStatus [sess, 41, 1]");
		assertNotNull(BtsTestRegistry.getInstance().find(41, "sess"));
	}

	@Test
	public void statusScenarioWaitsForReadyStateAndStarts() throws Exception {
		ScenarioStatusHandler handler = events.of(ScenarioStatusHandler.class);
		List<String> released = new CopyOnWriteArrayList<String>();
		// Two state replies to one create request, 52 then 51; the scenario starts only after 51.
		bts.answer(ScenarioCreateMessage2.class, r -> new AssetStateMessage(r.getId(), 52), r -> new AssetStateMessage(r.getId(), 51));
		recording(released).createBtsScenario2Run(handler, Boolean.TRUE).start();
		events.await("scenarioStarted");
		assertEquals("[stateChanged [52], stateChanged [51], scenarioStarted]", events.calls.toString());
		assertNotNull(bts.last(ScenarioStartMessage2.class));
		// The created scenario's id must appear in released, which shows the scenario was deleted
		// through the connection.
		assertTrue(released.toString(), released.contains("deleteScenario " + bts.last(ScenarioCreateMessage2.class).getId()));
	}

	@Test(timeout = 10000)
	public void statusScenarioFailsWhenTheResetStateGetsNoFollowUp() throws Exception {
		ScenarioStatusHandler handler = events.of(ScenarioStatusHandler.class);
		// the BTS reports the reset state (52) and then nothing: the next receive ends empty, as on its timeout
		bts.answer(ScenarioCreateMessage2.class, r -> new AssetStateMessage(r.getId(), 52), r -> {
			// Returning null sends no reply; the interrupt is what ends the scenario's wait.
			events.c.interruptScenario(r.getId());
			return null;
		});
		events.factory().createBtsScenario2Run(handler, Boolean.TRUE).start();
		events.await("scenarioFailed [28]");
	}

	@Test
	public void testCycleRunsUntilStopped() throws Exception {
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null));
		bts.answer(BuildSettings.class, r -> new CoreAssetMessage2(r.getId(), 34));
		// an empty load directory is the cycle branch, which reports under ctr
		Scenario cycle = events.factory().createBtsRun(reporter, callback, 0, 51, "", 0);
		cycle.start();
		events.await("reportTestStatus [, 51, 1]");
		// Stopping before the session is registered would race the run, so this waits up to two
		// seconds for it.
		for (int i = 0; i < 100 && BtsTestRegistry.getInstance().find(51, "") == null; i++) {
			Thread.sleep(20); // the session is registered right after the report
		}
		cycle.stop();
		// After stop(), unit status 1 is reported, and a BuildSettings request must have been
		// sent.
		events.await("reportUnitStatus [51, 1]");
		assertNotNull(bts.last(BuildSettings.class));
	}

	@Test
	public void testCycleFailuresMapToCodes() throws Exception {
		// A command response of 58 maps to status 10; an Ack to the FTA run's start request then
		// gives 68.
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 58, 0, null));
		events.factory().createBtsTestCycle(reporter, 52, 0, 0, 0, 0).start();
		events.await("reportTestStatus [, 52, 10]");
		bts.answer(ScenarioStartRequest.class, r -> new AckMessage(r.getId()));
		events.factory().createFtaTestRun(reporter, 53, 0, 0, 0, 0).start();
		events.await("reportTestStatus [, 53, 68]");
	}

	@Test
	public void testCycleNotStartedReleasesScenarioAndListener() throws Exception {
		List<String> released = new CopyOnWriteArrayList<String>();
		bts.answer(ScenarioStartRequest.class, r -> new AckMessage(r.getId()));
		recording(released).createBtsTestCycle(reporter, 54, 0, 0, 0, 0).start();
		events.await("reportTestStatus [, 54, 68]");
		// Waits up to two seconds for both releases, expected in the order scenario first, then
		// listener.
		for (int i = 0; i < 100 && released.size() < 2; i++) {
			Thread.sleep(20); // released right after the report
		}
		assertEquals("[deleteScenario " + bts.last(ScenarioStartRequest.class).getId() + ", removeConnectionInfoListener]",
				released.toString());
	}

	@Test
	public void testRunReportsAndStopsOnRequest() throws Exception {
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null));
		bts.answer(BuildSettings.class, r -> new CoreAssetMessage2(r.getId(), 39));
		Scenario run = events.factory().createBtsTestRun(reporter, callback, 61, "name", 0, 0);
		run.start();
		events.await("reportTestStatus [, 61, 1]");
		run.stop();
		// After stop(), the asset config reply answers the start request by its id, which leads to
		// unit status 2.
		bts.reply(new com.nokia.em.bts.coreasset.message.AssetConfigMessage(
				bts.last(ScenarioStartRequest.class).getId(), 1f, 2f, true, false, 0, 0, 0, 0, 0));
		events.await("reportUnitStatus [61, 2]");
		// Stopping also disables the configuration and sends an AbortMessage.
		assertTrue(events.calls.contains("disableConfiguration [61]"));
		assertNotNull(bts.last(com.nokia.em.bts.coreasset.message.AbortMessage.class));
	}

	@Test
	public void testRunAckAndFailedStart() throws Exception {
		bts.answer(ScenarioStartRequest.class, r -> new AckMessage(r.getId()));
		// The overload with a name string gets an Ack and reports 68; the one with a long argument
		// gets 105 and reports 15.
		events.factory().createBtsRun(reporter, callback, 0, 62, "n", 0).start();
		events.await("reportTestStatus [, 62, 68]");
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 105, 0, null));
		events.factory().createBtsRun(reporter, callback, 63, 0, 0, 0L, 0).start();
		events.await("reportTestStatus [, 63, 15]");
	}

	/** The scenario factory over this test's connection, noting in released each scenario deleted and listener removed. */
	private ScenarioCreator recording(List<String> released) {
		// A proxy over the BtsConnection interface: deleteScenario and
		// removeConnectionInfoListener are logged, and every call is then forwarded to events.c.
		BtsConnection connection = (BtsConnection) Proxy.newProxyInstance(BtsConnection.class.getClassLoader(),
				new Class<?>[] { BtsConnection.class }, (proxy, method, args) -> {
					if (method.getName().equals("deleteScenario")) {
						released.add("deleteScenario " + args[0]);
					} else if (method.getName().equals("removeConnectionInfoListener")) {
						released.add("removeConnectionInfoListener");
					}
					try {
						// Unwrapping InvocationTargetException hands the scenario the exception
						// events.c threw, not the reflection wrapper.
						return method.invoke(events.c, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		return CoreAssetFactory.getScenario(connection, Destination.BTS);
	}
}
