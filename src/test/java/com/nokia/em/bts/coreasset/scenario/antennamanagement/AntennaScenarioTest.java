package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.message.AntennaPairMessage;
import com.nokia.em.bts.coreasset.message.AntennaQueryMessage;
import com.nokia.em.bts.coreasset.message.AntennaTiltMessage;
import com.nokia.em.bts.coreasset.message.AntennaToggleMessage;
import com.nokia.em.bts.coreasset.message.AntennaUpdateMessage;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.RaeDeviceMessage;
import com.nokia.em.bts.coreasset.message.RaeModeMessage;
import com.nokia.em.bts.coreasset.message.RaeRequest;
import com.nokia.em.bts.coreasset.message.RaeSettingMessage;
import com.nokia.em.bts.coreasset.message.RaeSettingsMessage;
import com.nokia.em.bts.coreasset.message.RaeSourceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.*;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Antenna line device and RAE jobs against the BTS stand-in, reached through the ScenarioFactory.
 */
public class AntennaScenarioTest {

	/** Listener of every antenna, RAE and file operation: keeps the result and the steps run. */
	static class Result implements AntennaTarget, RaeTarget, RaeSetting, RaeMode, RaeSource, RaeDevice, RaeCallback, RaeStep,
			FileTransferListener {
		/**
		 * One count only: a Result reports a single outcome, so a second scenario in the same test
		 * needs a Result of its own.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		final List<String> steps = new CopyOnWriteArrayList<String>();
		/**
		 * Volatile because it is written on the scenario's thread and read by the test thread
		 * after the latch opens. It holds "complete", an error code, a settings object or a file
		 * name.
		 */
		volatile Object value;
		public void onComplete() { end("complete"); }
		public void onError(int code) { end(code); }
		public void onSettings(AntennaSetting settings) { end(settings); }
		public void onSettings(RaeSettingsMessage settings) { end(settings); }
		/**
		 * Start and step callbacks only log into steps and never end the wait.
		 */
		public void onStart() { steps.add("start"); }
		public void onStep() { steps.add("step"); }
		public void onTransferSucceeded(String file) { end(file); }
		public void onRejected(int code) { end(code); }
		/**
		 * The value is set before the count-down, so await() always sees it.
		 */
		void end(Object v) { value = v; done.countDown(); }
		Object await() throws InterruptedException {
			// A scenario that reports nothing within five seconds fails the test here.
			assertTrue(done.await(5, TimeUnit.SECONDS));
			return value;
		}
	}

	private final BtsConnection c = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = ((BTSConnectionImpl) c).getBts();
	private final Result r = new Result();

	@After
	public void tearDown() {
		bts.close();
	}

	/** The factory bound to this test's connection, taken right before a scenario is created. */
	private ScenarioCreator factory() {
		return CoreAssetFactory.getScenario(c, Destination.BTS);
	}

	/** Starts the scenario, waits for its result and checks the stand-in got the request. */
	private Object run(Scenario s, Class<?> request) throws Exception {
		s.start();
		Object value = r.await();
		// Checked after the result arrives, so the request must have been sent by then.
		assertNotNull(bts.last(request));
		return value;
	}

	/** An antenna software file in a folder of its own. */
	private static File file(int size) throws Exception {
		File file = new File(Files.createTempDirectory("antenna").toFile(), "antenna.sw");
		// Writes size zero bytes, so file(0) gives an empty file.
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	@Test
	public void antennaQueryReportsSettings() throws Exception {
		bts.answer(AntennaQueryMessage.class, q -> "<AntennaConfigMessage/>");
		// This factory is bound to TRS instead of BTS, and the query sent must carry that
		// destination.
		Scenario query = CoreAssetFactory.getScenario(c, Destination.TRS).createAsetRequest(r, 3);
		assertTrue(run(query, AntennaQueryMessage.class) instanceof AntennaSetting);
		assertEquals(Destination.TRS, bts.last(AntennaQueryMessage.class).getDestination());
	}

	@Test
	public void tiltInMilliDegreesCompletes() throws Exception {
		assertEquals("complete", run(factory().createAsetOperation(r, 3, 2500f, 90000f), AntennaTiltMessage.class));
	}

	@Test
	public void disableCompletes() throws Exception {
		assertEquals("complete", run(factory().createAsetOperation(r, 3, false), AntennaToggleMessage.class));
	}

	@Test
	public void updateBothFormsComplete() throws Exception {
		assertEquals("complete", run(factory().createAntennaUpdate(r, 3, 1.5f, new Byte[] { 1 }), AntennaUpdateMessage.class));
		Result deviations = new Result();
		// The overload with two floats runs on its own Result, because r has already ended.
		factory().createAntennaUpdate(deviations, 3, 0.5f, 0.25f).start();
		assertEquals("complete", deviations.await());
	}

	@Test
	public void pairingCompletes() throws Exception {
		assertEquals("complete", run(factory().createAntennaPairOperation(r, 3, 12), AntennaPairMessage.class));
	}

	@Test
	public void gainCompletesDeletesItsScenarioAndCanRunAgain() throws Exception {
		CountDownLatch deleted = new CountDownLatch(1);
		// A connection of its own with deleteScenario overridden, so the test learns when the
		// finished scenario has been released.
		BTSConnectionImpl conn = new BTSConnectionImpl(null, false) {
			@Override
			public void deleteScenario(int id) {
				super.deleteScenario(id);
				deleted.countDown();
			}
		};
		conn.start();
		// The four-argument pair operation sends an AntennaMessage rather than an
		// AntennaPairMessage.
		Scenario gain = CoreAssetFactory.getScenario(conn, Destination.BTS).createAntennaPairOperation(r, 3, 1, 4.5f);
		gain.start();
		assertEquals("complete", r.await());
		assertNotNull(conn.getBts().last(AntennaMessage.class));
		assertTrue(deleted.await(5, TimeUnit.SECONDS));
		// A short pause after the delete lets the first run wind down before start() is called
		// again. The second start only has to not throw, since r has already ended.
		Thread.sleep(50);
		gain.start();
	}

	@Test
	public void antennaSoftwareUpdateIsFetchedFromTheSession() throws Exception {
		File file = file(3);
		assertEquals(file.toString(), run(factory().createManualAntennaOperationSoftwareUpdate(r, file), FileTransferStartMessage.class));
		assertEquals(3, new File(bts.inbox(), "antenna.sw").length());
	}

	@Test
	public void raeRequestReportsSettings() throws Exception {
		// The XML answer becomes a RaeSettingsMessage passed to onSettings.
		bts.answer(RaeRequest.class, q -> "<RaeSettingsMessage/>");
		assertTrue(run(factory().createRaeRequest(r, 5), RaeRequest.class) instanceof RaeSettingsMessage);
	}

	@Test
	public void raeSettingAndModeComplete() throws Exception {
		assertEquals("complete", run(factory().createRaeOperation(r, 5), RaeSettingMessage.class));
		Result mode = new Result();
		// Adding a RaeRange turns the same call into the mode operation, which sends a
		// RaeModeMessage.
		factory().createRaeOperation(mode, 5, new RaeRange()).start();
		assertEquals("complete", mode.await());
		assertNotNull(bts.last(RaeModeMessage.class));
	}

	@Test
	public void raeSourceCompletesAfterItsStartCallback() throws Exception {
		// r is also the source callback, so its start step must be logged before completion.
		assertEquals("complete", run(factory().createRaeOperation(r, 5, new RaeRange(), r), RaeSourceMessage.class));
		assertEquals("[start]", r.steps.toString());
	}

	@Test
	public void raeDeviceRunsItsStartAndStopSteps() throws Exception {
		assertEquals("complete", run(factory().createRaeOperation(r, 5, new RaeRange(), r, r), RaeDeviceMessage.class));
		Result stopped = new Result();
		// Queued with no reply function, so the second run's request is left unanswered.
		bts.answer(RaeDeviceMessage.class);
		Scenario device = factory().createRaeOperation(stopped, 5, new RaeRange(), stopped, stopped);
		device.start();
		// received() still holds the first run's request, so a size of two means the second
		// request has arrived. The loop waits at most about five seconds.
		for (int i = 0; i < 500 && bts.received().size() < 2; i++)
			Thread.sleep(10);
		// stop() must report true for a scenario that is still waiting.
		assertTrue(device.stop());
		// no answer: the interrupted wait ends as an unexpected answer
		assertEquals(28, stopped.await());
		assertEquals("[step]", r.steps.toString());
		// The stopped run logs two steps, where the completed run logged one.
		assertEquals("[step, step]", stopped.steps.toString());
	}

	@Test
	public void ackAndFailedResultReportTheirCodes() throws Exception {
		bts.answer(AntennaTiltMessage.class, q -> new AckMessage(q.getId()));
		// An Ack to the tilt request ends the run with 68.
		assertEquals(68, run(factory().createAsetOperation(r, 3, 1f, 1f), AntennaTiltMessage.class));
		Result failed = new Result(), gainAck = new Result();
		bts.answer(RaeModeMessage.class, q -> new ResultMessage(q.getId(), false, 17, ""));
		// Started without waiting, so the mode and gain operations run side by side, each with its
		// own Result. A failed result reports its own code 17, while an Ack to the gain request
		// gives 40, not 68.
		factory().createRaeOperation(failed, 5, new RaeRange()).start();
		bts.answer(AntennaMessage.class, q -> new AckMessage(q.getId()));
		factory().createAntennaPairOperation(gainAck, 3, 0, 1f).start();
		assertEquals(17, failed.await());
		assertEquals(40, gainAck.await());
	}

	@Test
	public void snapshotModeReports85WithoutTheBts() throws Exception {
		MasterSupport.setSnapshotMode(true);
		try {
			factory().createAntennaPairOperation(r, 3, 12).start();
			assertEquals(85, r.await());
			assertEquals(0, bts.received().size());
		} finally {
			MasterSupport.setSnapshotMode(false);
		}
	}

	@Test
	public void fileUploadReportsRejection() throws Exception {
		bts.answer(FileTransferStartMessage.class, q -> new ResultMessage(q.getId(), false, 9, ""));
		assertEquals(9, run(factory().createManualAntennaOperationSoftwareUpdate(r, file(0)), FileTransferStartMessage.class));
	}
}
