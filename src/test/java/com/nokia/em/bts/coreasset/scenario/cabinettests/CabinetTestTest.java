/*
 * Drives the cabinet form of createRfTestRun, whose listener reports the scenario start, the
 * entries received and executed, completion and status changes. Each test offers an entries file
 * on the bts object, scripts the replies to ScenarioStartRequest, starts the scenario and compares
 * the listener calls recorded by Events. A CommandResponse that carries a FileTransferInfo makes
 * the scenario fetch that file. The FileListMessage that bts receives afterwards confirms the
 * fetch.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.Events;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import java.util.List;

import org.junit.Test;

public class CabinetTestTest {

	private final Events events = new Events();
	private final BtsStandIn bts = events.bts;
	/**
	 * This ScenarioListener is the one in this package, not the sfpdatamonitoring one, and it is a
	 * recording proxy.
	 */
	private final ScenarioListener listener = events.of(ScenarioListener.class);

	private Scenario cabinetTest() {
		// The second argument is 0 here; the repeat-time test passes 1 and then expects a
		// BuildSettings request.
		return events.factory().createRfTestRun(listener, 0, true, 1, 2, 3, 4, 5, 6, 7);
	}

	@Test
	public void cabinetTestFetchesEntryFileAndReportsEntries() throws Exception {
		// offer registers the bytes under cabinet.xml on bts and returns the info that the start
		// reply then carries.
		FileTransferInfo entries = bts.offer("cabinet.xml", "<cabinet/>".getBytes());
		ScenarioEntry entry = new ScenarioEntry("fan", "u1", "fan test", 2);
		// Four replies in order: the start is accepted with 34 and 90 plus the file, then a data
		// message with one entry, then a CoreAssetMessage2 with 34, then completion with 36. They
		// appear as scenarioStarted [90, []], entryReceived, entryExecuted [34] and
		// scenarioCompleted [36].
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 90, entries),
				r -> new ScenarioDataMessage(r.getId(), List.of(entry)),
				r -> new CoreAssetMessage2(r.getId(), 34),
				r -> new ScenarioCompletedMessage(r.getId(), "", 36, ""));
		cabinetTest().start();
		events.await("scenarioCompleted [36]");
		// Comparing the whole log checks the order and also that no other callback was made.
		assertEquals("[scenarioStarted [90, []], entryReceived [" + entry + "], entryExecuted [34], scenarioCompleted [36]]",
				events.calls.toString());
		assertEquals(List.of("cabinet.xml"), bts.last(FileListMessage.class).getNames());
	}

	@Test
	public void cabinetTestStoppedAfterItsRepeatTimeReportsTheBtsResult() throws Exception {
		FileTransferInfo entries = bts.offer("cabinet.xml", "<cabinet/>".getBytes());
		// Only the start reply is scripted, so the run ends through the BuildSettings request that
		// the 1 argument leads to. The completion carried by that reply, 38, is what gets
		// reported.
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 90, entries));
		bts.answer(BuildSettings.class, r -> new ScenarioCompletedMessage(r.getId(), "", 38, ""));
		events.factory().createRfTestRun(listener, 1, true, 1, 2, 3, 4, 5, 6, 7).start();
		events.await("scenarioCompleted");
		// The last call is checked, rather than the whole log, for the reported result.
		assertEquals("scenarioCompleted [38]", events.calls.get(events.calls.size() - 1));
		assertNotNull(bts.last(BuildSettings.class));
	}

	@Test
	public void cabinetTestRefusalsAndMissingFile() throws Exception {
		// A CommandResponse with 60 surfaces as statusChanged [60]; an Ack then gives
		// statusChanged [28].
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 60, 0, null));
		cabinetTest().start();
		events.await("statusChanged [60]");
		bts.answer(ScenarioStartRequest.class, r -> new AckMessage(r.getId()));
		cabinetTest().start();
		events.await("statusChanged [28]");
		// The log is shared across the three runs, so each wait targets a different code.
		FileTransferInfo missing = bts.offer("x.xml", new byte[0]);
		// The remote path points at a name that was never offered, so the fetch of the entries
		// file fails and the run reports statusChanged [81].
		missing.setRemotePath("missing.xml");
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, missing));
		cabinetTest().start();
		events.await("statusChanged [81]");
	}
}
