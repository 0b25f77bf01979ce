/*
 * Covers configuration pages and units in two ways. Offline, a live page is read-only, and its
 * copy can be changed while a listener hears each step. Against the BtsStandIn, the start methods
 * send a CoreAssetRequest and report through the ConfigCallback. The callback becomes strings on a
 * queue that next reads with a five-second wait. setUp builds a new connection and manager for
 * each test, and the BTS side is closed afterwards.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequest;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

public class ConfigurationTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	private final ConfigCallback listener = new ConfigCallback() {
		public void requestAccepted() { events.add("accepted"); }
		public void requestRejected(int reason) { events.add("rejected " + reason); }
		public void operationFailed(int code) { events.add("failed " + code); }
		public void operationCompleted() { events.add("completed"); }
	};

	private BtsStandIn bts;
	private BTSConnectionImpl connection;
	private BTSConfigurationManagerImpl manager;

	@Before
	public void setUp() {
		connection = (BTSConnectionImpl) CoreAssetFactory.createConnection();
		bts = connection.getBts();
		manager = (BTSConfigurationManagerImpl) CoreAssetFactory.createConfigurationManager(connection, null);
	}

	@After
	public void tearDown() {
		bts.close();
	}

	private String next() throws InterruptedException {
		return events.poll(5, TimeUnit.SECONDS);
	}

	private CoreAssetConfiguration2 livePage() {
		// The page gets id 7, the id later found through the site and through the plan. addPage
		// also registers it with the manager.
		CoreAssetConfiguration2 page = new CoreAssetConfiguration2(manager, 7, 27, 53, 54, "page", 1, 2);
		manager.addPage(page);
		return page;
	}

	@Test
	public void buildCopyChangeAndExport() {
		// Replaces the setUp manager with the one cached under key LTE, which the live page then
		// reports as its rat type.
		manager = (BTSConfigurationManagerImpl) CoreAssetFactory.getConfigurationManager(connection, null,
				new ConfigurationKey("LTE"));
		CoreAssetConfiguration2 live = livePage();
		// After addPage, the page is reachable through the static site by its id.
		assertSame(live, ConfigurationItem.getSite().getPage(7));
		assertEquals(new ConfigurationKey("LTE"), live.getRatType());
		// A live page must throw UnsupportedOperationException here; if the update goes through,
		// the AssertionError fails the test.
		try {
			live.updatePriority(3);
			throw new AssertionError("a live page is read-only");
		} catch (UnsupportedOperationException expected) {
		}

		Page copy = live.copy();
		StringBuffer seen = new StringBuffer();
		copy.addListener(new ConfigListener() {
			public void changed(Configurable c) { seen.append("changed;"); }
			public void rangeRemoved(int a, int b) { seen.append("removed;"); }
			public void rangeAdded(int a, int b) { seen.append("added " + a + "," + b + ";"); }
			public void started() { }
		});
		copy.updatePriority(3);
		copy.setParam("band", "20");
		copy.addCell(new CoreAssetConfig("cell", 2));
		copy.removeCellAt(0);
		assertEquals(3, copy.getPriority());
		assertEquals("20", copy.getParam("band"));
		assertTrue(copy.getCells().isEmpty());
		// Trace: the priority update and setParam each fire changed, addCell fires rangeAdded with
		// -1 and 14, and removeCellAt fires changed, not rangeRemoved.
		assertEquals("changed;changed;added -1,14;changed;", seen.toString());
		// the tag names are hidden strings: the export holds what the DOM accepts of them
		assertNotNull(copy.toXmlString());

		CoreAssetConfiguration plan = new CoreAssetConfiguration(1, "plan");
		plan.addPage(copy);
		assertSame(copy, plan.getPageById(7));
		// Duplicating a fresh configuration gives a node with no enabled ids.
		ConfigurationNode other = new CoreAssetConfiguration(2).duplicate();
		assertTrue(other.getEnabledIds().isEmpty());
	}

	@Test
	public void addAndRemoveNodeOnBts() throws Exception {
		CoreAssetConfiguration2 live = livePage();
		bts.answer(CoreAssetRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""),
				r -> new CoreAssetCodeMessage(r.getId(), 36));
		live.startAdd(listener, 49);
		assertEquals("accepted", next());
		assertEquals("completed", next());

		// A rejected result passes its code, 7, to requestRejected.
		bts.answer(CoreAssetRequest.class, r -> new ResultMessage(r.getId(), false, 7, "busy"));
		live.startRemove(listener, 63);
		assertEquals("rejected 7", next());
		// The add and the remove request both reached the BTS side, two in total.
		assertEquals(2, bts.received().size());
	}

	@Test
	public void activateAndDeactivateUnitOnBts() throws Exception {
		CoreAssetConfig unit = new CoreAssetConfig(manager, 3, 11, 2, "unit", 45, 27, 57);
		manager.addCell(unit);
		bts.answer(CoreAssetRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""),
				r -> new CoreAssetCodeMessage(r.getId(), 36));
		unit.startActivateTask(listener);
		assertEquals("accepted", next());
		assertEquals("completed", next());

		bts.answer(CoreAssetRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""),
				r -> new CoreAssetCodeMessage(r.getId(), 62));
		unit.startDeactivateTask(listener);
		assertEquals("accepted", next());
		assertEquals("failed 62", next());
		assertNotNull(bts.last(CoreAssetRequest.class));
	}

	@Test
	public void unexpectedReplyAndUnknownPriorityFail() throws Exception {
		CoreAssetConfiguration2 live = livePage();
		bts.answer(CoreAssetRequest.class, r -> new AckMessage(r.getId()));
		live.startAdd(listener, 50);
		// A plain acknowledgement where a result is expected fails the add with 28.
		assertEquals("failed 28", next());

		live.startRemove(listener, 10);
		// A removal with priority 10 fails with 30; the test name counts this as an unknown
		// priority.
		assertEquals("failed 30", next());
	}
}
