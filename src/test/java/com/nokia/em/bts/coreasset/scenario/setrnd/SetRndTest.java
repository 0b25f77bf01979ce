/*
 * Runs R&D settings operations against the BtsStandIn, with a ScenarioHandler that queues every
 * integer it is given. run starts a scenario, takes the first result within five seconds and
 * checks that an RndSetupMessage was sent. The tests script the reply and compare the reported
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.RndSetupMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * R&D settings jobs against the BTS stand-in, through the factory.
 */
public class SetRndTest {

	private final BTSConnectionImpl c = (BTSConnectionImpl) CoreAssetFactory.createConnection();
	private final BtsStandIn bts = c.getBts();
	/**
	 * Unbounded, so adding never blocks, and run polls it with a timeout.
	 */
	private final BlockingQueue<Integer> got = new LinkedBlockingQueue<Integer>();
	/**
	 * The method reference makes add the handler's only action: each reported integer is queued.
	 */
	private final ScenarioHandler h = got::add;

	private ScenarioCreator f() {
		return CoreAssetFactory.getScenario(c, Destination.BTS);
	}

	private int run(Scenario s) throws Exception {
		s.start();
		Integer v = got.poll(5, TimeUnit.SECONDS);
		assertNotNull(v);
		assertNotNull(bts.last(RndSetupMessage.class));
		return v;
	}

	@Test
	public void setRndReportsTheBtsResultAndDeletesItsScenario() throws Exception {
		// A ScenarioStatusResponse with 0 is reported as 0.
		bts.answer(RndSetupMessage.class, q -> new ScenarioStatusResponse(q.getId(), 0, null));
		assertEquals(0, run(f().createSetRndOperation(h, "rnd")));
		// the deleted scenario drops the second reply
		bts.answer(RndSetupMessage.class, q -> new ScenarioStatusResponse(q.getId(), 5, null), q -> new AckMessage(q.getId()));
		assertEquals(5, run(f().createSetRndOperation(h, "rnd", Arrays.asList(1, 2))));
		// The pause gives the Ack time to arrive before checking that nothing is left to receive
		// under the request id.
		Thread.sleep(200);
		assertNull(c.receiveFromBTS(bts.last(RndSetupMessage.class).getId(), 0));
	}

	@Test
	public void ackAndUnexpectedAnswerReportTheirCodes() throws Exception {
		// The first scenario under this script reports 68, but a second one started under the same
		// script reports 28.
		bts.answer(RndSetupMessage.class, q -> new AckMessage(q.getId()));
		assertEquals(68, run(f().createSetRndOperation(h, "rnd")));
		assertEquals(28, run(f().createSetRndOperation(h, "rnd")));
	}
}
