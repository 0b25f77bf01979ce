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
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.*;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Antenna line device and RAE jobs against the BTS stand-in, constructors called as ScenarioFactory calls them.
 */
public class AntennaScenarioTest {

	/** Listener of every antenna and RAE operation: keeps the result and the steps run. */
	static class Result implements AntennaTarget, RaeTarget, RaeSetting, RaeMode, RaeSource, RaeDevice, RaeCallback, RaeStep {
		final CountDownLatch done = new CountDownLatch(1);
		final List<String> steps = new CopyOnWriteArrayList<String>();
		volatile Object value;
		public void onComplete() { end("complete"); }
		public void onError(int code) { end(code); }
		public void onSettings(AntennaSetting settings) { end(settings); }
		public void onSettings(RaeSettingsMessage settings) { end(settings); }
		public void onStart() { steps.add("start"); }
		public void onStep() { steps.add("step"); }
		void end(Object v) { value = v; done.countDown(); }
	}

	private final BTSConnectionImpl c = (BTSConnectionImpl) MasterSupport.createConnection(false);
	private final BtsStandIn bts = c.getBts();
	private final Result r = new Result();

	@After
	public void tearDown() {
		bts.close();
	}

	/** Starts the scenario, waits for its result and checks the stand-in got the request. */
	private Object run(Scenario s, Class<? extends BtsMessage> request) throws Exception {
		s.start();
		assertTrue(r.done.await(5, TimeUnit.SECONDS));
		assertNotNull(bts.last(request));
		return r.value;
	}

	@Test
	public void antennaQueryReportsSettings() throws Exception {
		c.addMessageFactory(new XmlMessageParser());
		bts.answer(AntennaQueryMessage.class, q -> "<AntennaConfigMessage/>");
		assertTrue(run(new AntennaQueryScenario(c, r, 3, Destination.TRS), AntennaQueryMessage.class) instanceof AntennaSetting);
		assertEquals(Destination.TRS, bts.last(AntennaQueryMessage.class).getDestination());
	}

	@Test
	public void tiltInMilliDegreesCompletes() throws Exception {
		assertEquals("complete", run(new AntennaTiltScenario(c, r, 3, 2500f, 90000f, Destination.BTS), AntennaTiltMessage.class));
	}

	@Test
	public void disableCompletes() throws Exception {
		assertEquals("complete", run(new AntennaToggleScenario(c, r, 3, false, Destination.BTS), AntennaToggleMessage.class));
	}

	@Test
	public void updateWithVswrAndAlarmStateCompletes() throws Exception {
		assertEquals("complete", run(new AntennaUpdateScenario(c, r, 3, 1.5f, new Byte[] { 1 }, Destination.BTS), AntennaUpdateMessage.class));
	}

	@Test
	public void updateWithDeviationsCompletes() throws Exception {
		assertEquals("complete", run(new AntennaUpdateScenario(c, r, 3, 0.5f, 0.25f, Destination.BTS), AntennaUpdateMessage.class));
	}

	@Test
	public void pairingCompletes() throws Exception {
		assertEquals("complete", run(new AntennaPairScenario(c, r, 3, 12, Destination.BTS), AntennaPairMessage.class));
	}

	@Test
	public void gainCompletesDeletesItsScenarioAndCanRunAgain() throws Exception {
		CountDownLatch deleted = new CountDownLatch(1);
		BTSConnectionImpl conn = new BTSConnectionImpl(null, false) {
			@Override
			public void deleteScenario(int id) {
				super.deleteScenario(id);
				deleted.countDown();
			}
		};
		conn.start();
		Scenario gain = new AntennaGainScenario(conn, r, 3, 1, 4.5f, Destination.BTS);
		gain.start();
		assertTrue(r.done.await(5, TimeUnit.SECONDS));
		assertEquals("complete", r.value);
		assertNotNull(conn.getBts().last(AntennaMessage.class));
		assertTrue(deleted.await(5, TimeUnit.SECONDS));
		Thread.sleep(50);
		gain.start();
	}
	@Test
	public void antennaSoftwareUpdateIsFetchedFromTheSession() throws Exception {
		File dir = Files.createTempDirectory("antenna").toFile();
		File file = new File(dir, "antenna.sw");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		CountDownLatch done = new CountDownLatch(1);
		String[] succeeded = new String[1];
		new AntennaFileScenario(c, new FileTransferListener() {
			public void onTransferSucceeded(String f) { succeeded[0] = f; done.countDown(); }
		}, file, Destination.BTS).start();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(file.toString(), succeeded[0]);
		assertNotNull(bts.last(FileTransferStartMessage.class));
		assertEquals(3, new File(bts.inbox(), "antenna.sw").length());
	}

	@Test
	public void raeRequestReportsSettings() throws Exception {
		c.addMessageFactory(new XmlMessageParser());
		bts.answer(RaeRequest.class, q -> "<RaeSettingsMessage/>");
		assertTrue(run(new RaeScenario(c, r, 5), RaeRequest.class) instanceof RaeSettingsMessage);
	}

	@Test
	public void raeSettingCompletes() throws Exception {
		assertEquals("complete", run(new RaeSettingScenario(c, r, 5), RaeSettingMessage.class));
	}

	@Test
	public void raeModeCompletes() throws Exception {
		assertEquals("complete", run(new RaeModeScenario(c, r, 5, new RaeRange()), RaeModeMessage.class));
	}

	@Test
	public void raeSourceCompletesAfterItsStartCallback() throws Exception {
		assertEquals("complete", run(new RaeSourceScenario(c, r, 5, new RaeRange(), r), RaeSourceMessage.class));
		assertEquals("[start]", r.steps.toString());
	}

	@Test
	public void raeDeviceRunsItsStartAndStopSteps() throws Exception {
		assertEquals("complete", run(new RaeDeviceScenario(c, r, 5, new RaeRange(), r, r), RaeDeviceMessage.class));
		Result stopped = new Result();
		bts.answer(RaeDeviceMessage.class);
		Scenario device = new RaeDeviceScenario(c, stopped, 5, new RaeRange(), stopped, stopped);
		device.start();
		for (int i = 0; i < 500 && bts.received().size() < 2; i++)
			Thread.sleep(10);
		assertTrue(device.stop());
		// no answer: the interrupted wait ends as an unexpected answer
		assertTrue(stopped.done.await(5, TimeUnit.SECONDS));
		assertEquals(28, stopped.value);
		assertEquals("[step]", r.steps.toString());
		assertEquals("[step, step]", stopped.steps.toString());
	}

	@Test
	public void ackAndFailedResultReportTheirCodes() throws Exception {
		bts.answer(AntennaTiltMessage.class, q -> new AckMessage(q.getId()));
		assertEquals(68, run(new AntennaTiltScenario(c, r, 3, 1f, 1f, Destination.BTS), AntennaTiltMessage.class));
		Result failed = new Result(), gainAck = new Result();
		bts.answer(RaeModeMessage.class, q -> new ResultMessage(q.getId(), false, 17, ""));
		new RaeModeScenario(c, failed, 5, new RaeRange()).start();
		bts.answer(AntennaMessage.class, q -> new AckMessage(q.getId()));
		new AntennaGainScenario(c, gainAck, 3, 0, 1f, Destination.BTS).start();
		assertTrue(failed.done.await(5, TimeUnit.SECONDS) && gainAck.done.await(5, TimeUnit.SECONDS));
		assertEquals(17, failed.value);
		assertEquals(40, gainAck.value);
	}

	@Test
	public void snapshotModeReports85WithoutTheBts() throws Exception {
		MasterSupport.setSnapshotMode(true);
		try {
			new AntennaPairScenario(c, r, 3, 12, Destination.BTS).start();
			assertTrue(r.done.await(5, TimeUnit.SECONDS));
			assertEquals(85, r.value);
			assertEquals(0, bts.received().size());
		} finally {
			MasterSupport.setSnapshotMode(false);
		}
	}

	@Test
	public void fileUploadReportsRejection() throws Exception {
		File file = new File(Files.createTempDirectory("antenna").toFile(), "antenna.sw");
		file.createNewFile();
		CountDownLatch done = new CountDownLatch(1);
		int[] code = new int[1];
		bts.answer(FileTransferStartMessage.class, q -> new ResultMessage(q.getId(), false, 9, ""));
		new AntennaFileScenario(c, new FileTransferListener() {
			public void onRejected(int c) { code[0] = c; done.countDown(); }
		}, file, Destination.BTS).start();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(9, code[0]);
	}
}
