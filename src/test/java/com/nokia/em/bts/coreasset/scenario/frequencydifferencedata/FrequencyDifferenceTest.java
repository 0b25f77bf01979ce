package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.ClearResponseMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.TypeNameMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileInfoResponseMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class FrequencyDifferenceTest {

	private final BTSConnectionImpl c = (BTSConnectionImpl) MasterSupport.createConnection(false);
	private final BtsStandIn bts = c.getBts();
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private CountDownLatch done;

	private class Recorder implements FrequencyDifferenceTarget, FrequencyDifferenceQuery, FrequencyDifferenceRequest.Callback {
		public void onSuccess() { event("success"); }
		public void onFailure(int code) { event("failure " + code); }
		public void onFilesListed(List<String> names) { event("listed " + names); }
	}

	private final Recorder recorder = new Recorder();
	private final FrequencyDifferenceRequest entity = new FrequencyDifferenceRequest() {};
	private final FrequencyDifferenceRequest.Kind kind = new FrequencyDifferenceRequest.Kind() {};
	private final List<String> saved = new CopyOnWriteArrayList<String>();
	private final FileTransferListener fileHandler = new FileTransferListener() {
		public void onTransferSucceeded(String file) {
			try {
				saved.add(Files.readString(new File(file).toPath()));
			} catch (java.io.IOException e) {
				saved.add(e.toString());
			}
		}
		public void onTransferError(int code) { saved.add("error " + code); }
	};

	private void event(String e) {
		events.add(e);
		done.countDown();
	}

	private List<String> run(Scenario scenario) throws InterruptedException {
		events.clear();
		done = new CountDownLatch(1);
		scenario.start();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return events;
	}

	private static FileInfoResponseMessage files(int id, String... names) {
		List<FileTransferInfo> infos = new ArrayList<FileTransferInfo>();
		for (String name : names) {
			FileTransferInfo info = new FileTransferInfo();
			info.setFileName(name);
			infos.add(info);
		}
		return new FileInfoResponseMessage(id, 0, infos);
	}

	@After
	public void close() {
		MasterSupport.setSnapshotMode(false);
		bts.close();
	}

	/** createStatusInvestigationData, three forms: the request is sent and carried out. */
	@Test
	public void data() throws Exception {
		assertEquals(List.of("success"), run(new FrequencyDifferenceScenario(c, entity, kind, recorder, new FrequencyDifferenceRequest.Options() {}, Destination.BTS)));
		assertEquals(List.of("success"), run(new FrequencyDifferenceScenario(c, entity, kind, recorder, Destination.TRS)));
		assertEquals(List.of("success"), run(new FrequencyDifferenceScenario(c, entity, kind, "n", recorder, Destination.BTS)));
		assertEquals(Destination.TRS, bts.received().get(1).getDestination());
		assertEquals(3, bts.received().stream().filter(m -> m instanceof FrequencyDifferenceMessage).count());
	}

	/** createStatusInvestigationListFetch, both forms: all names; without excluded names, at most the limit. */
	@Test
	public void listFetch() throws Exception {
		bts.answer(TypeNameMessage.class, r -> files(r.getId(), "a.dat", "b.tmp", "c.dat"));
		bts.answer(TypeNameMessage.class, r -> files(r.getId(), "a.dat", "b.tmp", "c.dat", "d.dat"));
		assertEquals(List.of("listed [a.dat, b.tmp, c.dat]"), run(new FrequencyDifferenceListScenario(c, recorder, Destination.BTS)));
		assertEquals(List.of("listed [a.dat, c.dat]"), run(new FrequencyDifferenceListScenario(c, recorder, Destination.BTS, 2, ".*\\.tmp")));
	}

	/** createStatusInvestigationListCleanup and createStatusInvestigationDeletion (both forms). */
	@Test
	public void cleanupAndDeletion() throws Exception {
		assertEquals(List.of("success"), run(new FrequencyDifferenceCleanupScenario(c, recorder, Destination.BTS)));
		assertTrue(bts.received().get(0) instanceof ClearResponseMessage);
		assertEquals(List.of("success"), run(new FrequencyDifferenceStepScenario(c, recorder, 5, Destination.BTS)));
		assertEquals(List.of("success"), run(new FrequencyDifferenceStepScenario(c, recorder, 5, Destination.BTS, 6, "n")));
		assertTrue(bts.received().get(2) instanceof FrequencyDifferenceMessage);
	}

	/** createStatusInvestigationDataFetch, both forms. */
	@Test
	public void dataFetch() throws Exception {
		assertEquals(List.of("success"), run(new FrequencyDifferenceFetchScenario(c, recorder, Destination.BTS)));
		assertEquals(List.of("success"), run(new FrequencyDifferenceFetchScenario(c, recorder, Destination.BTS, "n")));
		assertTrue(bts.last(ScenarioMessage.class) != null);
	}

	/** createFrequencyDifferenceSave, both forms: the offered data file is fetched, handed over and acknowledged. */
	@Test
	public void save() throws Exception {
		FileTransferInfo info = bts.offer("fd.dat", "data".getBytes());
		bts.answer(FrequencyDifferenceMessage.class, r -> new FileInfoResponseMessage(r.getId(), 0, List.of(info)));
		bts.answer(FrequencyDifferenceMessage.class, r -> new FileInfoResponseMessage(r.getId(), 0, List.of(info)));
		assertEquals(List.of("success"), run(new FrequencyDifferenceDataSaver(c, fileHandler, recorder, Destination.BTS)));
		assertEquals(List.of("success"), run(new FrequencyDifferenceDataSaver(c, fileHandler, recorder, Destination.BTS, "cl", "label")));
		assertEquals(List.of("data", "data"), saved);
		assertEquals(List.of("fd.dat"), bts.last(FileListMessage.class).getNames());
	}

	/** Ack -> 68, a failed result -> its code, anything else -> 28, snapshot mode -> 85, a missing file -> 404. */
	@Test
	public void errors() throws Exception {
		bts.answer(ClearResponseMessage.class, r -> new AckMessage(r.getId()));
		assertEquals(List.of("failure 68"), run(new FrequencyDifferenceCleanupScenario(c, recorder, Destination.BTS)));
		bts.answer(FrequencyDifferenceMessage.class, r -> new ResultMessage(r.getId(), false, 6, ""));
		assertEquals(List.of("failure 6"), run(new FrequencyDifferenceStepScenario(c, recorder, 5, Destination.BTS)));
		bts.answer(ScenarioMessage.class, r -> new StatusMessage(r.getId(), true));
		assertEquals(List.of("failure 28"), run(new FrequencyDifferenceFetchScenario(c, recorder, Destination.BTS)));
		FileTransferInfo info = bts.offer("fd.dat", "data".getBytes());
		info.setRemotePath("gone.dat");
		bts.answer(FrequencyDifferenceMessage.class, r -> new FileInfoResponseMessage(r.getId(), 0, List.of(info)));
		assertEquals(List.of("failure 404"), run(new FrequencyDifferenceDataSaver(c, fileHandler, recorder, Destination.BTS)));
		assertEquals(List.of("error 404"), saved);
		MasterSupport.setSnapshotMode(true);
		assertEquals(List.of("failure 85"), run(new FrequencyDifferenceListScenario(c, recorder, Destination.BTS)));
	}
}
