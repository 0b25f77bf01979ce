/*
 * Runs GPS operations made by CoreAssetFactory over a connection whose BtsStandIn answers
 * GpsManagementRequestMessage, and reads the outcome from R's queue. run starts a scenario, waits
 * up to five seconds for the first report and checks that a request reached the BtsStandIn.
 * Success is recorded as "ok" and failure as its integer code, so the tests compare against one or
 * the other.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsManagementRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * GPS jobs against the BTS stand-in, through the factory.
 */
public class GpsManagementTest {

	/** Keeps what the GPS operation reports, in order. */
	static class R implements ScenarioReporter, GpsTarget {
		/**
		 * add never blocks, and the test polls with a timeout, so a missing report fails the test
		 * instead of hanging it.
		 */
		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		public void reportSuccess() { got.add("ok"); }
		public void reportStatus(int status) { got.add(status); }
	}

	private final BTSConnectionImpl c = (BTSConnectionImpl) CoreAssetFactory.createConnection();
	private final BtsStandIn bts = c.getBts();
	private final R r = new R();

	private ScenarioCreator f(Destination d) {
		return CoreAssetFactory.getScenario(c, d);
	}

	private Object run(Scenario s) throws Exception {
		s.start();
		Object v = r.got.poll(5, TimeUnit.SECONDS);
		assertNotNull(v);
		// On a second run this may still find the first request, so it only proves that at least
		// one request was sent in this test.
		assertNotNull(bts.last(GpsManagementRequestMessage.class));
		return v;
	}

	@Test
	public void gpsOperationSucceedsAndRunsAgain() throws Exception {
		// The creator's destination is what the request carries, as the next assertion checks.
		Scenario gps = f(Destination.TRS).createGpsOperation(r, 3, true);
		assertEquals("ok", run(gps));
		assertEquals(Destination.TRS, bts.last(GpsManagementRequestMessage.class).getDestination());
		// Gives the first run time to finish before the same Scenario object is started again,
		// which must succeed a second time.
		Thread.sleep(100);
		assertEquals("ok", run(gps));
	}

	@Test
	public void defaultGpsOperationSucceeds() throws Exception {
		assertEquals("ok", run(f(Destination.BTS).createDefaultGpsOperation(r, 3)));
	}

	@Test
	public void ackFailedResultAndInterrupt() throws Exception {
		bts.answer(GpsManagementRequestMessage.class, q -> new AckMessage(q.getId()));
		assertEquals(68, run(f(Destination.BTS).createGpsOperation(r, 3, false)));
		bts.answer(GpsManagementRequestMessage.class, q -> new ResultMessage(q.getId(), false, 17, ""));
		assertEquals(17, run(f(Destination.BTS).createDefaultGpsOperation(r, 3)));
		// With no reply functions the request gets no answer, so the operation keeps waiting until
		// it is stopped.
		bts.answer(GpsManagementRequestMessage.class);
		Scenario gps = f(Destination.BTS).createGpsOperation(r, 3, false);
		gps.start();
		// Polls every 10 ms, at most 500 times, until three requests have arrived. Two come from
		// the earlier cases and one from this start, so stop reaches an operation still in
		// progress.
		for (int i = 0; i < 500 && bts.received().size() < 3; i++)
			Thread.sleep(10);
		assertTrue(gps.stop());
		// an interrupted operation reports nothing
		assertNull(r.got.poll(300, TimeUnit.MILLISECONDS));
	}
}
