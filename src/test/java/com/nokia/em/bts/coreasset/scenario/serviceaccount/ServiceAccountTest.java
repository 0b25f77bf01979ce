package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.CommandMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class ServiceAccountTest {

	private final BTSConnectionImpl c = (BTSConnectionImpl) MasterSupport.createConnection(false);
	private final BtsStandIn bts = c.getBts();
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private CountDownLatch done;

	private final ServiceAccountSpec controller = new ServiceAccountSpec() {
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
		bts.close();
	}

	/** createAntennaOperationIdentification(spec, options): the account attributes are sent and taken on. */
	@Test
	public void serviceAccount() throws Exception {
		assertEquals(List.of("success"), run(new ServiceAccountScenario(c, controller, () -> "<a/>")));
		assertEquals("<a/>", bts.last(CommandMessage.class).getLabel());
	}

	/** A failed result -> its code, Ack -> 68. */
	@Test
	public void errors() throws Exception {
		bts.answer(CommandMessage.class, r -> new ResultMessage(r.getId(), false, 5, ""));
		bts.answer(CommandMessage.class, r -> new AckMessage(r.getId()));
		assertEquals(List.of("failure 5"), run(new ServiceAccountScenario(c, controller, () -> "<a/>")));
		assertEquals(List.of("failure 68"), run(new ServiceAccountScenario(c, controller, () -> "<a/>")));
	}
}
