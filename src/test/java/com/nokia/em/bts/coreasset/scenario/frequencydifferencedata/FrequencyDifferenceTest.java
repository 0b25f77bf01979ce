/*
 * Tests the status-investigation and frequency-difference scenarios of ScenarioCreator, using the
 * Recorder rule both as the connection holder and as the listener passed to each scenario. Each
 * check runs a scenario through Recorder.run, which returns the first callback as a one-item list,
 * and then inspects the messages bts received. The factory is built per destination so that the
 * tests can check where a request is sent. fileHandler reads every file handed to it, so a save is
 * checked by the content it delivered.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ClearResponseMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.TypeNameMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.rp.master.MasterSupport;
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

import org.junit.Rule;
import org.junit.Test;

public class FrequencyDifferenceTest {

	/**
	 * As a rule, Recorder's after() turns snapshot mode off and closes bts after every test,
	 * including errors(), which turns snapshot mode on.
	 */
	@Rule
	public final Recorder r = new Recorder();
	private final BtsStandIn bts = r.bts;
	/**
	 * Anonymous bodies are empty, so these types need no methods to be implemented.
	 */
	private final FrequencyDifferenceRequest entity = new FrequencyDifferenceRequest() {};
	private final FrequencyDifferenceRequest.Kind kind = new FrequencyDifferenceRequest.Kind() {};
	/**
	 * Filled by fileHandler and compared by the save and error tests.
	 */
	private final List<String> saved = new CopyOnWriteArrayList<String>();
	private final FileTransferListener fileHandler = new FileTransferListener() {
		public void onTransferSucceeded(String file) {
			try {
				// Reads the file named in the callback, so the check covers what actually reached
				// disk; a read failure is recorded as text instead of being thrown.
				saved.add(Files.readString(new File(file).toPath()));
			} catch (java.io.IOException e) {
				saved.add(e.toString());
			}
		}
		public void onTransferError(int code) { saved.add("error " + code); }
	};

	private ScenarioCreator factory(Destination destination) {
		return CoreAssetFactory.getScenario(r.connection, destination);
	}

	/**
	 * Builds a file-list reply with result 0 in which only file names are set; for example,
	 * files(3, "a.dat") lists one info named a.dat.
	 */
	private static FileInfoResponseMessage files(int id, String... names) {
		List<FileTransferInfo> infos = new ArrayList<FileTransferInfo>();
		for (String name : names) {
			FileTransferInfo info = new FileTransferInfo();
			info.setFileName(name);
			infos.add(info);
		}
		return new FileInfoResponseMessage(id, 0, infos);
	}

	/** createStatusInvestigationData, three forms: the request is sent to the factory's destination and carried out. */
	@Test
	public void data() throws Exception {
		// All three forms each send one FrequencyDifferenceMessage, which the count below checks.
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createStatusInvestigationData(entity, kind, r, new FrequencyDifferenceRequest.Options() {})));
		assertEquals(List.of("success"), r.run(factory(Destination.TRS).createStatusInvestigationData(entity, kind, r)));
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createStatusInvestigationData(entity, kind, "n", r)));
		// received() is never cleared, so index 1 is the request of the second run, the one built
		// for Destination.TRS.
		assertEquals(Destination.TRS, bts.received().get(1).getDestination());
		assertEquals(3, bts.received().stream().filter(m -> m instanceof FrequencyDifferenceMessage).count());
	}

	/** createStatusInvestigationListFetch, both forms: all names; without excluded names, at most the limit. */
	@Test
	public void listFetch() throws Exception {
		// Two replies for TypeNameMessage are used one per run, in order, so the first run gets
		// three names and the second gets four.
		bts.answer(TypeNameMessage.class, m -> files(m.getId(), "a.dat", "b.tmp", "c.dat"));
		bts.answer(TypeNameMessage.class, m -> files(m.getId(), "a.dat", "b.tmp", "c.dat", "d.dat"));
		assertEquals(List.of("listed [a.dat, b.tmp, c.dat]"), r.run(factory(Destination.BTS).createStatusInvestigationListFetch(r)));
		// With limit 2 and exclusion pattern .*\.tmp, b.tmp is dropped and the limit keeps a.dat
		// and c.dat, leaving d.dat out.
		assertEquals(List.of("listed [a.dat, c.dat]"), r.run(factory(Destination.BTS).createStatusInvestigationListFetch(r, 2, ".*\\.tmp")));
	}

	/** createStatusInvestigationListCleanup and createStatusInvestigationDeletion (both forms). */
	@Test
	public void cleanupAndDeletion() throws Exception {
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createStatusInvestigationListCleanup(r)));
		// The cleanup is sent as a ClearResponseMessage.
		assertTrue(bts.received().get(0) instanceof ClearResponseMessage);
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createStatusInvestigationDeletion(r, 5)));
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createStatusInvestigationDeletion(r, 5, 6, "n")));
		// Index 2 is the request of the first deletion form, counting in run order.
		assertTrue(bts.received().get(2) instanceof FrequencyDifferenceMessage);
	}

	/** createStatusInvestigationDataFetch, both forms. */
	@Test
	public void dataFetch() throws Exception {
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createStatusInvestigationDataFetch(r)));
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createStatusInvestigationDataFetch(r, "n")));
		assertTrue(bts.last(ScenarioMessage.class) != null);
	}

	/** createFrequencyDifferenceSave, both forms: the offered data file is fetched, handed over and acknowledged. */
	@Test
	public void save() throws Exception {
		FileTransferInfo info = bts.offer("fd.dat", "data".getBytes());
		// One reply per save run, both listing the same offered file.
		bts.answer(FrequencyDifferenceMessage.class, m -> new FileInfoResponseMessage(m.getId(), 0, List.of(info)));
		bts.answer(FrequencyDifferenceMessage.class, m -> new FileInfoResponseMessage(m.getId(), 0, List.of(info)));
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createFrequencyDifferenceSave(r, fileHandler)));
		assertEquals(List.of("success"), r.run(factory(Destination.BTS).createFrequencyDifferenceSave(r, fileHandler, "cl", "label")));
		// Both saves handed fileHandler the fetched file, whose content is "data".
		assertEquals(List.of("data", "data"), saved);
		assertEquals(List.of("fd.dat"), bts.last(FileListMessage.class).getNames());
	}

	/**
	 * The one-request scenarios (these and those of authentication, battery backup, service account and AC backhaul):
	 * Ack -> 68, a failed result -> its code, anything else -> 28, snapshot mode -> 85, a missing file -> 404.
	 */
	@Test
	public void errors() throws Exception {
		// An Ack to the cleanup request gives 68.
		bts.answer(ClearResponseMessage.class, m -> new AckMessage(m.getId()));
		assertEquals(List.of("failure 68"), r.run(factory(Destination.BTS).createStatusInvestigationListCleanup(r)));
		bts.answer(FrequencyDifferenceMessage.class, m -> new ResultMessage(m.getId(), false, 6, ""));
		assertEquals(List.of("failure 6"), r.run(factory(Destination.BTS).createStatusInvestigationDeletion(r, 5)));
		// A StatusMessage is neither an Ack nor a result, so the data fetch gives 28.
		bts.answer(ScenarioMessage.class, m -> new StatusMessage(m.getId(), true));
		assertEquals(List.of("failure 28"), r.run(factory(Destination.BTS).createStatusInvestigationDataFetch(r)));
		FileTransferInfo info = bts.offer("fd.dat", "data".getBytes());
		// gone.dat was never offered, so the fetch fails. The 404 is reported both as the
		// scenario's failure and through fileHandler's onTransferError.
		info.setRemotePath("gone.dat");
		bts.answer(FrequencyDifferenceMessage.class, m -> new FileInfoResponseMessage(m.getId(), 0, List.of(info)));
		assertEquals(List.of("failure 404"), r.run(factory(Destination.BTS).createFrequencyDifferenceSave(r, fileHandler)));
		assertEquals(List.of("error 404"), saved);
		// With snapshot mode on, the list fetch fails with 85; after() turns the mode back off so
		// later tests are not affected.
		MasterSupport.setSnapshotMode(true);
		assertEquals(List.of("failure 85"), r.run(factory(Destination.BTS).createStatusInvestigationListFetch(r)));
	}
}
