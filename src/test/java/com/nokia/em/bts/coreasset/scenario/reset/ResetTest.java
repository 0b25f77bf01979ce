/*
 * Runs the BTS reset requests of the ScenarioCreator against the BtsStandIn and reads what H
 * records. The createResetRequest overloads differ in the message they send: the Boolean overload
 * sends a ScenarioStartMessage2 and the others a ScenarioMessage2. A successful start reports
 * "started", while an Ack or a failed result is reported as an integer code.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatusHandler;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * BTS reset jobs against the BTS stand-in, through the factory.
 */
public class ResetTest {

	/** Keeps what the reset reports, in order. */
	static class H implements ScenarioStatusHandler {
		/**
		 * Every callback adds to this one queue, so entries keep the order in which the reset
		 * reported them.
		 */
		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		public void scenarioFailed(int code) { got.add(code); }
		public void scenarioError(int code) { got.add(code); }
		public void stateChanged(int state) { got.add(state); }
		public void scenarioStarted() { got.add("started"); }
	}

	private final BTSConnectionImpl c = (BTSConnectionImpl) CoreAssetFactory.createConnection();
	private final BtsStandIn bts = c.getBts();
	private final H h = new H();

	private ScenarioCreator f(Destination d) {
		return CoreAssetFactory.getScenario(c, d);
	}

	private Object run(Scenario s) throws Exception {
		s.start();
		// Returns only the first report within five seconds. Later reports stay queued and would
		// be the first value the next run sees.
		Object v = h.got.poll(5, TimeUnit.SECONDS);
		assertNotNull(v);
		return v;
	}

	@Test
	public void resetTheBts() throws Exception {
		assertEquals("started", run(f(Destination.BTS).createResetRequest(h)));
		assertEquals("started", run(f(Destination.BTS).createResetRequest(h, 2)));
		// Boolean.TRUE selects the object overload, which sends a ScenarioStartMessage2 instead of
		// a ScenarioMessage2.
		assertEquals("started", run(f(Destination.BTS).createResetRequest(h, Boolean.TRUE)));
		assertNotNull(bts.last(ScenarioStartMessage2.class));
		assertEquals("started", run(f(Destination.BTS).createResetRequest(h, true, false, true, false)));
		// Three of the four calls send a ScenarioMessage2; the Boolean one does not.
		assertEquals(3, bts.received().stream().filter(m -> m instanceof ScenarioMessage2).count());
	}

	@Test
	public void ackAndFailedResultReportTheirCodes() throws Exception {
		bts.answer(ScenarioMessage2.class, q -> new AckMessage(q.getId()));
		assertEquals(68, run(f(Destination.BTS).createResetRequest(h)));
		bts.answer(ScenarioMessage2.class, q -> new ResultMessage(q.getId(), false, 17, ""));
		// The five-argument overload also sends a ScenarioMessage2, so the failed result's 17 is
		// what it reports.
		assertEquals(17, run(f(Destination.BTS).createResetRequest(h, false, true, false, true, 3)));
		bts.answer(ScenarioStartMessage2.class, q -> new AckMessage(q.getId()));
		// Here the Ack is scripted for ScenarioStartMessage2, because the Boolean overload sends
		// that class.
		assertEquals(68, run(f(Destination.TRS).createResetRequest(h, Boolean.FALSE)));
		assertEquals(Destination.TRS, bts.last(ScenarioStartMessage2.class).getDestination());
	}
}
