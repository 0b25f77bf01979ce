package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.CommandMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class AcBackhaulTest {

	private final BTSConnectionImpl c = (BTSConnectionImpl) MasterSupport.createConnection(false);
	private final BtsStandIn bts = c.getBts();
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private CountDownLatch done;

	private final AcBackhaulParams controller = new AcBackhaulParams() {
		public void onSuccess() { event("success"); }
		public void onFailure(int code) { event("failure " + code); }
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

	@After
	public void close() {
		MasterSupport.setSnapshotMode(false);
		bts.close();
	}

	/** createAntennaOperationIdentification(params, enabled): the switch is sent and taken on. */
	@Test
	public void toggle() throws Exception {
		assertEquals(List.of("success"), run(new AcBackhaulToggleScenario(c, controller, true)));
		assertTrue(bts.received().get(0) instanceof ScenarioStartMessage2);
	}

	/** createCombinedAntennaOperationIdentification(params, options): the parameters are sent and taken on. */
	@Test
	public void send() throws Exception {
		assertEquals(List.of("success"), run(new AcBackhaulScenario(c, controller, () -> "<p/>")));
		assertEquals("<p/>", bts.last(CommandMessage.class).getLabel());
	}

	/** Ack -> 68, a failed result -> its code, anything else -> 28, snapshot mode -> 85. */
	@Test
	public void errors() throws Exception {
		bts.answer(ScenarioStartMessage2.class, r -> new AckMessage(r.getId()));
		bts.answer(ScenarioStartMessage2.class, r -> new ResultMessage(r.getId(), false, 9, ""));
		bts.answer(ScenarioStartMessage2.class, r -> new StatusMessage(r.getId(), true));
		assertEquals(List.of("failure 68"), run(new AcBackhaulToggleScenario(c, controller, false)));
		assertEquals(List.of("failure 9"), run(new AcBackhaulToggleScenario(c, controller, false)));
		assertEquals(List.of("failure 28"), run(new AcBackhaulToggleScenario(c, controller, false)));
		MasterSupport.setSnapshotMode(true);
		assertEquals(List.of("failure 85"), run(new AcBackhaulToggleScenario(c, controller, false)));
	}
}
