/*
 * Exercises the hardware-management scenarios of the ScenarioCreator against the connection's
 * BtsStandIn. R implements every listener interface those scenarios take, so one object serves
 * each test and turns all reports into a single ordered queue. Successes become "ok", failures
 * become integer codes, and other callbacks become markers or values. run starts a scenario, takes
 * its first report and checks that the expected request class reached the BtsStandIn. Tests that
 * expect more reports read them with R.next. answer calls override the BtsStandIn's reply for one
 * request class, and unscripted requests still lead to success here.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CellCreateRequest;
import com.nokia.em.bts.coreasset.message.CellRunRequest;
import com.nokia.em.bts.coreasset.message.ConfigRequestMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessageTwo;
import com.nokia.em.bts.coreasset.message.HwDeviceRequest;
import com.nokia.em.bts.coreasset.message.HwInitRequest;
import com.nokia.em.bts.coreasset.message.HwInitResponse;
import com.nokia.em.bts.coreasset.message.HwInputMessage;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.message.HwStateMessage;
import com.nokia.em.bts.coreasset.message.HwSubjectRequest;
import com.nokia.em.bts.coreasset.message.HwUnitRequest;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioQueryMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsController.Direction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsController.Trigger;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.CommandMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

/**
 * HW management jobs against the BTS stand-in, through the factory.
 */
public class HwManagementTest {

	/** Listener of every HW scenario: keeps what it is told, in order. */
	static class R implements BtsController, ScenarioCallback, ScenarioController, HwScenarioController, HwResultHandler,
			HwCellListener, ScenarioListener, TrsTarget, HwController, HwInitListener, InitListener, SetupOptions, HwUnit,
			HwDeviceSpec, HwSubject {
		/**
		 * Every callback funnels into this queue, so the order of entries is the order in which
		 * the scenario reported.
		 */
		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		public void onSuccess() { got.add("ok"); }
		public void complete() { got.add("ok"); }
		public void handleSuccess() { got.add("ok"); }
		public void onStart() { got.add("start"); }
		/**
		 * All failure callbacks add the bare code, so a test can check the value but not which
		 * method reported it.
		 */
		public void onResult(int code) { got.add(code); }
		public void onError(int code) { got.add(code); }
		public void onFailure(int code) { got.add(code); }
		public void reportStatus(int code) { got.add(code); }
		public void handleError(int code) { got.add(code); }
		/**
		 * Cell callbacks tag successes with the cell id but record only the code for statuses.
		 */
		public void onCreateSuccess(int cellId) { got.add("created " + cellId); }
		public void onCreateStatus(int cellId, int code) { got.add(code); }
		public void onRunSuccess(int cellId) { got.add("ran " + cellId); }
		public void onRunStatus(int cellId, int code) { got.add(code); }
		/**
		 * Records only whether the status is the last one. The TRS call test expects false, then
		 * true.
		 */
		public void onStatus(StatusMessage status) { got.add(status.isLast()); }
		public void onCompleted(String message) { got.add("completed"); }
		public void onStatus(String status) { got.add("status"); }
		public void onResult(HwParams params) { got.add(params); }
		/**
		 * Fails the test if nothing is reported within five seconds, instead of returning null.
		 */
		Object next() throws InterruptedException {
			Object v = got.poll(5, TimeUnit.SECONDS);
			assertNotNull(v);
			return v;
		}
	}

	private final BTSConnectionImpl c = (BTSConnectionImpl) CoreAssetFactory.createConnection();
	private final BtsStandIn bts = c.getBts();

	/** Starts the scenario and returns its first report after checking the stand-in got the request. */
	private Object run(Scenario s, R r, Class<? extends BtsMessage> request) throws Exception {
		s.start();
		Object v = r.next();
		// Checked after the report arrives, so the request is known to have been sent by then.
		assertNotNull(bts.last(request));
		return v;
	}

	private ScenarioCreator f() {
		return CoreAssetFactory.getScenario(c, Destination.BTS);
	}

	/**
	 * Polls every 10 ms, at most 500 times (about five seconds), until the BtsStandIn has received
	 * the given number of messages. On timeout it returns quietly and leaves the next assertion to
	 * fail.
	 */
	private void waitFor(int requests) throws InterruptedException {
		for (int i = 0; i < 500 && bts.received().size() < requests; i++)
			Thread.sleep(10);
	}

	@Test
	public void hardwareResetAndResetSucceed() throws Exception {
		R r = new R();
		assertEquals("ok", run(f().createHardwareReset(r, true), r, ScenarioRequestMessage2.class));
		assertEquals("ok", run(f().createReset(r, new HwScenarioController.Options()), r, ScenarioStateMessage.class));
	}

	@Test
	public void unitOperationReportsTheBtsStatus() throws Exception {
		R r = new R();
		// A CoreAssetStatusMessageTwo of 34 still ends in success for this operation.
		bts.answer(HwInputMessage.class, q -> new CoreAssetStatusMessageTwo(q.getId(), 34));
		assertEquals("ok", run(f().createHwOperation(r, Direction.INPUT, 1, 2, Trigger.ON_ENABLE), r, HwInputMessage.class));
	}

	@Test
	public void setStartAndStopCommandsSucceedAndRunAgain() throws Exception {
		R r = new R();
		// Kept so it can be started again at the end. The BtsStandIn then holds four requests, one
		// per run, which shows each start sends exactly one HwRequestMessage.
		Scenario set = f().createSet(r, 5, "cpri");
		assertEquals("ok", run(set, r, HwRequestMessage.class));
		assertEquals("ok", run(f().createStart(r, 5), r, HwRequestMessage.class));
		assertEquals("ok", run(f().createStop(r, "unit 1"), r, HwRequestMessage.class));
		// The pause lets the earlier scenarios finish before the first one is reused.
		Thread.sleep(100);
		assertEquals("ok", run(set, r, HwRequestMessage.class));
		assertEquals(4, bts.received().size());
	}

	@Test
	public void trsCallReportsStatusesUntilTheLastToItsDestination() throws Exception {
		R r = new R();
		// One command gets two status replies, the first not last and the second last. Both are
		// reported, so two queue entries follow from one request.
		bts.answer(CommandMessage.class, q -> new StatusMessage(q.getId(), false), q -> new StatusMessage(q.getId(), true));
		assertEquals(false, run(f().createTrsCall(r, "label"), r, CommandMessage.class));
		assertEquals(true, r.next());
		assertEquals(Destination.BTS, bts.last(CommandMessage.class).getDestination());
	}

	@Test
	public void statusRequestAndQuery() throws Exception {
		R r = new R();
		assertEquals("ok", run(f().createHwAction(r, true, "payload"), r, ScenarioStartMessage3.class));
		// Status 36 is reported as success, while 37 in the failure test is passed on as the code.
		bts.answer(ScenarioQueryMessage.class, q -> new CoreAssetStatusMessage(q.getId(), 36));
		assertEquals("ok", run(f().createBTSQueryOperation(r), r, ScenarioQueryMessage.class));
	}

	@Test
	public void hwActionsSucceed() throws Exception {
		R r = new R();
		assertEquals("ok", run(f().createHwAction(r, new HwParams()), r, HwStateMessage.class));
		assertEquals("ok", run(f().createHWCOperation(r, 4, "fn", new HwSubjectOptions()), r, HwSubjectRequest.class));
		// The casts choose the overload. R implements both HwUnit and HwDeviceSpec, so the call
		// would be ambiguous without them, and each cast sends a different request class.
		assertEquals("ok", run(f().createHwAction((HwUnit) r), r, HwUnitRequest.class));
		assertEquals("ok", run(f().createHwAction((HwDeviceSpec) r), r, HwDeviceRequest.class));
	}

	@Test
	public void initAndSetup() throws Exception {
		R r = new R();
		// The init response carries a single-entry map, and the listener is then told the init
		// completed.
		bts.answer(HwInitRequest.class, q -> new HwInitResponse(q.getId(), Collections.singletonMap("", "")));
		assertEquals("completed", run(f().createInit(r), r, HwInitRequest.class));
		bts.answer(ConfigRequestMessage.class, q -> "<CoreAssetConfigMessage/>");
		// The XML reply is turned into HwParams and handed to onResult, so the first report is
		// that object.
		assertTrue(run(f().createHwAction((InitListener) r), r, ConfigRequestMessage.class) instanceof HwParams);
		// Setup reports its start before its result, so run takes "start" and next takes "ok"; the
		// boolean overload below behaves the same.
		assertEquals("start", run(f().createHwAction((SetupOptions) r), r, ScenarioConfigMessage.class));
		assertEquals("ok", r.next());
		assertEquals("start", run(f().createHwAction(r, true, false, true, false), r, ScenarioConfigMessage.class));
		assertEquals("ok", r.next());
	}

	@Test
	public void cellIsCreatedThenRun() throws Exception {
		R r = new R();
		// Cast to HwCellScenario for proceed. The cell is only run after proceed, and both
		// requests carry the same id, as the last assertion checks.
		HwCellScenario cell = (HwCellScenario) f().createHWC(r, 7);
		assertEquals("created 7", run(cell, r, CellCreateRequest.class));
		cell.proceed();
		assertEquals("ran 7", r.next());
		assertEquals(bts.last(CellCreateRequest.class).getId(), bts.last(CellRunRequest.class).getId());
	}

	@Test
	public void ackFailedResultStatusAndSnapshotReportTheirCodes() throws Exception {
		R r = new R();
		bts.answer(HwInputMessage.class, q -> new AckMessage(q.getId()));
		// With the ON_DISABLE trigger, an Ack reply is reported as 68.
		assertEquals(68, run(f().createHwOperation(r, Direction.INPUT, 1, 2, Trigger.ON_DISABLE), r, HwInputMessage.class));
		bts.answer(ScenarioStateMessage.class, q -> new ResultMessage(q.getId(), false, 17, ""));
		assertEquals(17, run(f().createReset(r, new HwScenarioController.Options()), r, ScenarioStateMessage.class));
		bts.answer(ScenarioQueryMessage.class, q -> new CoreAssetStatusMessage(q.getId(), 37));
		assertEquals(37, run(f().createBTSQueryOperation(r), r, ScenarioQueryMessage.class));
		// Snapshot mode is a global switch, so it is turned off in finally to keep it out of other
		// tests. While it is on, the action reports 85 with no answer scripted.
		MasterSupport.setSnapshotMode(true);
		try {
			f().createHwAction(r, new HwParams()).start();
			assertEquals(85, r.next());
		} finally {
			MasterSupport.setSnapshotMode(false);
		}
	}

	@Test
	public void resetsReportOnceWithTheRetryOption() throws Exception {
		R r = new R();
		// retry is static and shared by every Options instance and test, hence the reset in
		// finally.
		HwScenarioController.Options.retry = true;
		try {
			assertEquals("ok", run(f().createReset(r, new HwScenarioController.Options()), r, ScenarioStateMessage.class));
			assertEquals("ok", run(f().createHardwareReset(r, true), r, ScenarioRequestMessage2.class));
			// With retry on, each reset reports exactly once: nothing more arrives within 300 ms.
			assertNull(r.got.poll(300, TimeUnit.MILLISECONDS));
		} finally {
			HwScenarioController.Options.retry = false;
		}
	}

	/** No answer: the stand-in makes the receive return null at once, as the timeout does. */
	@Test(timeout = 5000)
	public void noAnswerReportsTimeout() throws Exception {
		R r = new R();
		for (Class<?> request : new Class<?>[] { HwRequestMessage.class, HwStateMessage.class, ScenarioConfigMessage.class })
			bts.answer(request, q -> { c.interruptScenario(q.getId()); return null; });
		f().createStart(r, 5).start();
		// take waits without limit, so the 5000 ms test timeout bounds the wait instead.
		assertEquals(87, r.got.take());
		f().createHwAction(r, new HwParams()).start();
		assertEquals(87, r.got.take());
		f().createHwAction((SetupOptions) r).start();
		// Setup reports its start before the request runs out, so "start" comes before 87.
		assertEquals("start", r.got.take());
		assertEquals(87, r.got.take());
	}

	@Test
	public void interruptedUnitOperationReportsInterrupted() throws Exception {
		R r = new R();
		// With no reply functions the operation waits until stop interrupts it, and it then
		// reports 62.
		bts.answer(HwInputMessage.class);
		Scenario s = f().createHwOperation(r, Direction.INPUT, 1, 2, Trigger.ON_ENABLE);
		s.start();
		// Waits until the request reaches the BtsStandIn, so stop hits an operation in progress.
		waitFor(1);
		assertTrue(s.stop());
		assertEquals(62, r.next());
	}
}
