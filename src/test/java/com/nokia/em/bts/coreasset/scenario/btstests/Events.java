/*
 * Builds recording proxies for scenario callback interfaces and lets a test block until a given
 * callback has arrived. of() returns a dynamic proxy that appends every call to calls as the
 * method name followed by Arrays.toString of its arguments. The proxy counts down the latch when a
 * call starts with the prefix that await() last set. await() arms a new latch and prefix and then
 * scans calls already recorded, so a callback that came before the wait still satisfies it. The
 * connection c and its bts object are made once per Events and reused by every factory() call.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Records the calls a scenario makes on its callback ("method arg arg"); await(prefix) waits on a latch
 * until a call starting with prefix came. Also holds the test's connection and its BTS stand-in.
 */
public class Events {

	public final BtsConnection c = CoreAssetFactory.createConnection();

	/**
	 * The cast requires createConnection to return a BTSConnectionImpl; otherwise constructing
	 * Events throws ClassCastException.
	 */
	public final BtsStandIn bts = ((BTSConnectionImpl) c).getBts();

	/**
	 * Copy-on-write so that await and the tests can iterate the log while another thread appends
	 * to it.
	 */
	public final List<String> calls = new CopyOnWriteArrayList<String>();

	private volatile String until;

	private volatile CountDownLatch latch;

	@SuppressWarnings("unchecked")
	public <T> T of(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				// Object methods are never recorded; toString gives the interface's simple name,
				// and the others return null.
				return method.getName().equals("toString") ? type.getSimpleName() : null;
			}
			// A call testCompleted(36) is recorded as "testCompleted [36]", and a call with no
			// arguments as just "started". That is why the tests await prefixes such as
			// "startError [12]".
			String call = method.getName() + (args == null ? "" : " " + Arrays.toString(args));
			calls.add(call);
			if (until != null && call.startsWith(until)) {
				latch.countDown();
			}
			// Methods returning String get an empty string; any other return type gets null.
			return method.getReturnType() == String.class ? "" : null;
		});
	}

	public void await(String prefix) throws InterruptedException {
		// The latch is set before until, so a call that matches the new prefix never counts down a
		// latch from an earlier wait.
		latch = new CountDownLatch(1);
		until = prefix;
		// A call already in the log returns at once. A call that arrives after until is set is
		// caught either by this scan or by the latch.
		for (String call : calls) {
			if (call.startsWith(prefix)) {
				return;
			}
		}
		// Fails the test after five seconds, and the message lists everything recorded.
		assertTrue(prefix + " not in " + calls, latch.await(5, TimeUnit.SECONDS));
	}

	/** The scenario factory bound to this connection: call it right before creating the scenario. */
	public ScenarioCreator factory() {
		return CoreAssetFactory.getScenario(c, Destination.BTS);
	}
}
