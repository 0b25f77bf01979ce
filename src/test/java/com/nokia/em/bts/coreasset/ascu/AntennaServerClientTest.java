/*
 * Exercises the XML-RPC antenna client against an AntennaServerStandIn that answers each call with
 * the next value the test queued. Every test therefore queues its replies in the exact order the
 * client makes its calls. A dynamic proxy records each listener callback as an array of method
 * name plus arguments, and await pulls out the next event with a given name. setUp points a fresh
 * client at the server's port, and tearDown stops both.
 */
package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.ascu.AntennaServerStandIn;

/**
 * The method names and struct keys of the calls are hidden strings, empty in this build: every struct the
 * client builds or reads has the single key "", and the stand-in answers the calls in their order.
 */
public class AntennaServerClientTest {

	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	/**
	 * Object methods are answered inside the proxy so that equals, hashCode and toString never
	 * appear as events. Every other call becomes an array with the method name first and its
	 * arguments after it.
	 */
	private final AntennaListener listener = (AntennaListener) Proxy.newProxyInstance(
			AntennaListener.class.getClassLoader(), new Class<?>[] { AntennaListener.class }, (proxy, method, args) -> {
				if (method.getDeclaringClass() == Object.class) {
					return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 1 : "listener";
				}
				Object[] event = new Object[1 + (args == null ? 0 : args.length)];
				event[0] = method.getName();
				if (args != null) System.arraycopy(args, 0, event, 1, args.length);
				events.add(event);
				return null;
			});

	private AntennaServerStandIn server;
	private AntennaServerApi client;

	@Before
	public void setUp() {
		server = new AntennaServerStandIn();
		client = CoreAssetFactory.createAscuService();
		client.setHost(HOST);
		client.setPortIfStopped(String.valueOf(server.getPort()));
		client.addListener(listener);
	}

	@After
	public void tearDown() {
		client.stop();
		server.stop();
	}

	/** The next event of that name, skipping others. */
	private Object[] await(String name) throws InterruptedException {
		// Each poll waits up to five seconds. Events with other names are dropped, so awaiting
		// events out of order loses the ones skipped.
		for (Object[] event; (event = events.poll(5, TimeUnit.SECONDS)) != null;) {
			if (event[0].equals(name)) return event;
		}
		throw new AssertionError("no " + name);
	}

	private void start() throws InterruptedException {
		// A first reply of 0 lets the start end in onStarted. Waiting for that event keeps the
		// start exchange from using replies queued later.
		server.queue(0);
		client.start();
		await("onStarted");
	}

	private static Hashtable struct(Object value) {
		Hashtable table = new Hashtable();
		table.put("", value);
		return table;
	}

	private static Vector array(Object... values) {
		Vector vector = new Vector();
		for (Object value : values) vector.addElement(value);
		return vector;
	}

	private static int freePort() throws Exception {
		// Port 0 makes the system pick a free port. The socket is closed on return, so nothing
		// listens there and a client connecting to it fails.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void startQueryAndStop() throws Exception {
		start();
		server.queue("ascu-1");
		server.queue(215);
		server.queue(array("unit"));
		Date time = new Date(1000000000000L);
		server.queue(time);
		// Replies are matched to calls in order, so this fault answers the fifth call after start,
		// requestValue.
		server.queue(new XmlRpcException(4, "no such value"));
		assertEquals("ascu-1", client.fetchIdentity());
		// The server answers 215 and the client returns 21.5, so integers are read as tenths.
		assertEquals(21.5f, client.fetchFloatValue("a1"), 0f);
		assertEquals(array("unit"), client.fetchInventory());
		assertEquals(time, client.fetchServerTime());
		// On a fault, requestValue returns an empty string and passes the fault code 4 to
		// onRequestFailed.
		assertEquals("", client.requestValue("a2"));
		assertEquals(4, await("onRequestFailed")[1]);
		// calls() keeps the argument list of every call in order. Counting start, fetchIdentity
		// and fetchFloatValue, index 2 is the float fetch with key "a1".
		assertEquals(array("a1"), server.calls().get(2));
		client.stop();
		await("onServiceStopped");
	}

	@Test
	public void unreachableServerReportsError() throws Exception {
		client.setPortIfStopped(String.valueOf(freePort()));
		client.start();
		assertEquals(-1, await("onError")[1]);

		client.setPortIfStopped(String.valueOf(server.getPort()));
		// Even with a reachable server, a start reply of -1 ends in onError with -1.
		server.queue(-1);
		client.start();
		assertEquals(-1, await("onError")[1]);
	}

	@Test
	public void refreshStateConfigAndAll() throws Exception {
		start();
		server.queue(struct("title"));
		server.queue(array(struct("v1")));
		client.refreshState();
		// The state refresh makes two calls: the first reply gives the batch title and the second
		// its cells, here one.
		TiltBatch batch = (TiltBatch) await("onStateReceived")[1];
		assertEquals("title", batch.getTitle());
		assertEquals(1, batch.getCellCount());

		server.queue(struct(struct("item")));
		client.refreshConfig();
		assertEquals(1, ((ConfigEvent) await("onConfigReceived")[1]).getItemCount());

		// refreshAll asks for settings and then measurements. An empty struct is accepted as
		// settings, and a struct holding 215 reads back as 21.5.
		server.queue(new Hashtable());
		server.queue(array(struct(215)));
		client.refreshAll();
		assertNotNull(await("onSettingsReceived")[1]);
		assertEquals(21.5f, ((MeasurementList) await("onMeasurementsReceived")[1]).getMeasurement(0).getValue(), 0f);

		// A string where a struct is expected makes the settings part fail with -1.
		server.queue("busy");
		server.queue(array(struct(215)));
		client.refreshAll();
		assertEquals(-1, await("onSettingsFailed")[1]);

		// The code of an XML-RPC fault, here 5, is passed unchanged to onConfigFailed.
		server.queue(new XmlRpcException(5, "down"));
		client.refreshConfig();
		assertEquals(5, await("onConfigFailed")[1]);
	}

	@Test
	public void pushRegisterAndTilt() throws Exception {
		start();
		Vector entries = array(new ServerInfo("ant", HOST, "1", 0, 0, "rae"));
		((AntennaServerClient) client).setEntries(entries);
		server.queue("");
		server.queue(new Hashtable());
		client.pushStatus(new TiltSettings(), new MeasurementList(array(struct(25))));
		await("onSubmitted");
		// Index 1 is the first of the two push calls after start, and it carries the measurements
		// exactly as built, with 25.
		assertEquals(array(array(struct(25))), server.calls().get(1));
		assertEquals(1, client.getEntries().size());

		server.queue("");
		client.sendConfiguration(new ConfigHeader("site", "1", "rae", new Date()), new ConfigEvent(struct("ev")));
		await("serviceAvailable");

		server.queue(-1);
		assertEquals(2.5f, client.sendFloatValue("a1", 2.5f), 0f);
		// sendFloatValue returns the value it was asked to send even when the server answers -1.
		// The failure shows up as tiltRequestFailed, with "-1" as its second argument.
		assertEquals("-1", await("tiltRequestFailed")[2]);
		// Index 4 counts start, the two push calls, the configuration call and this one. 2.5 goes
		// out as 25, the same tenfold scaling that turned 215 into 21.5.
		assertEquals(array(struct(25)), server.calls().get(4));
	}

	@Test
	public void alarmReachesCallbackServer() throws Exception {
		start();
		int port = freePort();
		server.queue("ok");
		assertEquals("ok", client.startCallbackServer(port, null));
		// The second call, after start, passes the callback port to the server in a one-entry
		// struct.
		assertEquals(array(struct(port)), server.calls().get(1));
		Object reply = new XmlRpcClient("http://" + HOST + ":" + port).execute(".createAlarm", array(struct("1")));
		// the alarm's keys are hidden strings: one struct cannot hold both its texts and its date
		assertTrue(reply.toString().contains("ClassCastException"));
	}
}
