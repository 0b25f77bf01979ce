package com.nokia.em.bts.coreasset.scenario.setrnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.RndSetupMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * R&D settings jobs against the BTS stand-in, constructors called as ScenarioFactory calls them.
 */
public class SetRndTest {

	private final List<Integer> deleted = new CopyOnWriteArrayList<Integer>();
	private final BTSConnectionImpl c = new BTSConnectionImpl(null, false) {
		@Override
		public void deleteScenario(int id) {
			super.deleteScenario(id);
			deleted.add(id);
		}
	};
	private final BtsStandIn bts = c.getBts();
	private final BlockingQueue<Integer> got = new LinkedBlockingQueue<Integer>();
	private final ScenarioHandler h = got::add;

	private int run(Scenario s) throws Exception {
		s.start();
		Integer v = got.poll(5, TimeUnit.SECONDS);
		assertNotNull(v);
		assertNotNull(bts.last(RndSetupMessage.class));
		return v;
	}

	@Test
	public void setRndReportsTheBtsResultAndDeletesItsScenario() throws Exception {
		c.start();
		bts.answer(RndSetupMessage.class, q -> new ScenarioStatusResponse(q.getId(), 0, null));
		assertEquals(0, run(new SetRndScenario(c, h, "rnd", Destination.BTS)));
		bts.answer(RndSetupMessage.class, q -> new ScenarioStatusResponse(q.getId(), 5, null));
		assertEquals(5, run(new SetRndScenario(c, h, Destination.BTS, "rnd", Arrays.asList(1, 2))));
		for (int i = 0; i < 100 && deleted.size() < 2; i++)
			Thread.sleep(10);
		assertTrue(deleted.contains(bts.last(RndSetupMessage.class).getId()));
	}

	@Test
	public void ackAndUnexpectedAnswerReportTheirCodes() throws Exception {
		c.start();
		bts.answer(RndSetupMessage.class, q -> new AckMessage(q.getId()));
		assertEquals(68, run(new SetRndScenario(c, h, "rnd", Destination.BTS)));
		assertEquals(28, run(new SetRndScenario(c, h, "rnd", Destination.BTS)));
	}
}
