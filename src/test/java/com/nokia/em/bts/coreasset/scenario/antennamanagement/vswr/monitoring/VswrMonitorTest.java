package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioControlMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * VSWR data fetching against the BTS stand-in, reached through the ScenarioFactory.
 */
public class VswrMonitorTest {

	/** Records the events; a latch per expected count. */
	static class Events implements StatusListener {
		final List<String> seen = new CopyOnWriteArrayList<String>();
		/**
		 * Volatile because the test thread replaces it while callbacks count it down on another
		 * thread.
		 */
		volatile CountDownLatch next = new CountDownLatch(1);
		public void onStatus(int status) { add("status " + status); }
		public void onStarted() { add("started"); }
		public void onFailed(int code) { add("failed " + code); }
		public void onFinished() { add("finished"); }
		public void onNoReply() { add("no reply"); }
		void add(String event) { seen.add(event); next.countDown(); }
		/**
		 * Each call waits for one event and then arms a fresh latch. An event that arrives before
		 * the new latch is set counts only toward the old one.
		 */
		void await() throws InterruptedException {
			assertTrue(next.await(5, TimeUnit.SECONDS));
			next = new CountDownLatch(1);
		}
	}

	private final BtsConnection c = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = ((BTSConnectionImpl) c).getBts();
	private final Events events = new Events();

	@After
	public void tearDown() {
		bts.close();
	}

	/** Starts monitoring, answers with a progress report, stops it and answers the stop with the final result. */
	private Scenario monitorUntilFinalResult(Scenario monitor, boolean success) throws Exception {
		// Two answers, in order: a success result for the start request, then none for the stop
		// request.
		bts.answer(ScenarioControlMessage.class, q -> new ResultMessage(q.getId(), true, 0, ""));
		bts.answer(ScenarioControlMessage.class);
		monitor.start();
		events.await();
		// Read after "started", when the start request is the latest control message. Both the
		// progress and the final result are sent under its id.
		int id = bts.last(ScenarioControlMessage.class).getId();
		// Reported as "status 50".
		bts.reply(new ProgressMessage(id, 50));
		events.await();
		monitor.stop();
		// The final result arrives only after stop() has sent its unanswered request. Success
		// gives "finished"; otherwise the event is "failed 7".
		bts.reply(new ResultMessage(id, success, success ? 0 : 7, ""));
		events.await();
		assertEquals(2, bts.received().size());
		return monitor;
	}

	@Test
	public void fetchingReportsProgressAndFinalResult() throws Exception {
		// Uses the overload with an extra int argument.
		monitorUntilFinalResult(CoreAssetFactory.getScenario(c, Destination.BTS).createAntennaDataFetching(Arrays.asList(1, 2), 3, events), true);
		assertEquals("[started, status 50, finished]", events.seen.toString());
	}

	@Test
	public void failedFinalResultEndsTheMonitoring() throws Exception {
		Scenario monitor = monitorUntilFinalResult(CoreAssetFactory.getScenario(c, Destination.BTS).createAntennaDataFetching(Arrays.asList(1), events), false);
		assertEquals("[started, status 50, failed 7]", events.seen.toString());
		// the task has ended: the monitor can be started again
		Thread.sleep(100);
		// An Ack to the new start request is reported as "status 40", the fourth event.
		bts.answer(ScenarioControlMessage.class, q -> new AckMessage(q.getId()));
		monitor.start();
		events.await();
		assertEquals("status 40", events.seen.get(3));
	}

	@Test(timeout = 10000)
	public void unansweredStopEndsTheMonitoringAtTheWatchdog() throws Exception {
		Scenario monitor = CoreAssetFactory.getScenario(c, Destination.BTS).createAntennaDataFetching(Arrays.asList(1), events);
		// Reads the private field named monitor by reflection, so renaming that field breaks this
		// test. The shortened timeout lets the watchdog fire well inside the ten-second test
		// limit.
		Field task = VswrMonitor.class.getDeclaredField("monitor");
		task.setAccessible(true);
		((VswrMonitorTask) task.get(monitor)).setTimeout(200);
		bts.answer(ScenarioControlMessage.class, q -> new ResultMessage(q.getId(), true, 0, ""));
		bts.answer(ScenarioControlMessage.class);
		monitor.start();
		events.await();
		// The stop request gets no answer, so the next event comes from the watchdog and is
		// reported as "failed 68".
		monitor.stop();
		events.await();
		// the task has ended without a second report: the monitor can be started again
		Thread.sleep(100);
		bts.answer(ScenarioControlMessage.class, q -> new AckMessage(q.getId()));
		monitor.start();
		events.await();
		assertEquals("[started, failed 68, status 40]", events.seen.toString());
	}

	@Test
	public void refusedStartReportsItsCode() throws Exception {
		// A refused start is reported through onStatus with its code, not through onFailed.
		bts.answer(ScenarioControlMessage.class, q -> new ResultMessage(q.getId(), false, 13, ""));
		CoreAssetFactory.getScenario(c, Destination.BTS).createAntennaDataFetching(Arrays.asList(1), events).start();
		events.await();
		assertEquals("[status 13]", events.seen.toString());
	}
}
