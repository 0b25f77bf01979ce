// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.connection;

import java.io.StringReader;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MessageFactory;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * In-memory connection to a BTS, the BTS being its {@link BtsStandIn}. Requests are handed to the stand-in
 * when sent; its replies wait in one queue per scenario id until received.
 */
public class BTSConnectionImpl implements BtsConnection {

	private static final Logger log = Logger.getLogger(BTSConnectionImpl.class);

	/** Put in a scenario's queue to make a waiting receive return null. */
	private static final Object INTERRUPT = new Object();

	private final AtomicInteger scenarioIds = new AtomicInteger();

	private final Map<Integer, BlockingQueue<Object>> replies = new ConcurrentHashMap<Integer, BlockingQueue<Object>>();

	private final List<BtsNotificationListener> notificationListeners = new CopyOnWriteArrayList<BtsNotificationListener>();

	private final List<ConnectionInfoListener> connectionInfoListeners = new CopyOnWriteArrayList<ConnectionInfoListener>();

	private final List<MessageFactory> messageFactories = new CopyOnWriteArrayList<MessageFactory>();

	private final List<TimeZoneListener> timeZoneListeners = new CopyOnWriteArrayList<TimeZoneListener>();

	private final FileTransferFactory fileTransferFactory = new FileTransferFactory();

	private final BtsStandIn bts = new BtsStandIn(this);

	private volatile boolean started;

	private volatile int btsId;

	/**
	 * @param timeZoneListener listener of the BTS's time zone, or null
	 * @param isLocal whether the BTS is reached locally
	 */
	public BTSConnectionImpl(TimeZoneListener timeZoneListener, boolean isLocal) {
		if (timeZoneListener != null) {
			addTimeZoneChangeListener(timeZoneListener);
		}
	}

	public void addTimeZoneChangeListener(TimeZoneListener listener) {
		if (listener != null && !timeZoneListeners.contains(listener)) {
			timeZoneListeners.add(listener);
		}
	}

	public void start() {
		started = true;
	}

	/**
	 * @return the BTS behind this connection
	 */
	public BtsStandIn getBts() {
		return bts;
	}

	public int createScenario() {
		int id = scenarioIds.incrementAndGet();
		queue(id);
		return id;
	}

	public boolean sendToBTS(BtsMessage message) {
		if (!started || !bts.isConnected()) {
			log.warn("not sent, BTS not connected: " + message);
			return false;
		}
		bts.handle(message);
		return true;
	}

	public BtsMessage receiveFromBTS(int scenarioId) {
		try {
			return message(queue(scenarioId).take());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public BtsMessage receiveFromBTS(int scenarioId, long timeout) {
		try {
			return message(queue(scenarioId).poll(timeout, TimeUnit.MILLISECONDS));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public void deleteScenario(int scenarioId) {
		BlockingQueue<Object> queue = replies.remove(scenarioId);
		if (queue != null) {
			queue.clear();
			queue.offer(INTERRUPT);
		}
	}

	public void interruptScenario(int scenarioId) {
		queue(scenarioId).offer(INTERRUPT);
	}

	public void clearPreviousResponse(int scenarioId) {
		queue(scenarioId).clear();
	}

	public void subscribeNotification(BtsNotificationListener listener) {
		notificationListeners.add(listener);
	}

	public void unsubscribeNotification(BtsNotificationListener listener) {
		notificationListeners.remove(listener);
	}

	public void addConnectionInfoListener(ConnectionInfoListener listener) {
		connectionInfoListeners.add(listener);
	}

	public void removeConnectionInfoListener(ConnectionInfoListener listener) {
		connectionInfoListeners.remove(listener);
	}

	public void addMessageFactory(MessageFactory factory) {
		messageFactories.add(factory);
	}

	public FileTransferFactory getFileTransferFactory() {
		return fileTransferFactory;
	}

	public boolean isBTSConnected() {
		return started && bts.isConnected();
	}

	public String getLocalIPAddress() {
		return InetAddress.getLoopbackAddress().getHostAddress();
	}

	public void setBTSId(int btsId) {
		this.btsId = btsId;
	}

	public int getBTSId() {
		return btsId;
	}

	/**
	 * Queues a reply of the BTS for its scenario.
	 */
	void deliver(BtsMessage message) {
		queue(message.getId()).offer(message);
	}

	/**
	 * Reads a reply of the BTS given as XML text with the message factories and queues the first message
	 * one of them makes.
	 */
	void deliver(int scenarioId, String xml) {
		Element element;
		try {
			element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			log.error("reply of scenario " + scenarioId + " is not XML", e);
			return;
		}
		for (MessageFactory factory : messageFactories) {
			try {
				BtsMessage message = factory.createMessage(scenarioId, element);
				if (message != null) {
					queue(scenarioId).offer(message);
					return;
				}
			} catch (Exception e) {
				log.error("message factory failed on the reply of scenario " + scenarioId, e);
			}
		}
		log.warn("no message factory reads the reply of scenario " + scenarioId + ": " + element.getTagName());
	}

	/**
	 * Hands a message the BTS sends on its own to the subscribed listeners.
	 */
	void notifyListeners(BtsMessage message) {
		for (BtsNotificationListener listener : notificationListeners) {
			listener.btsNotificationReceived(message);
		}
	}

	/**
	 * Wakes every waiting receive, as when the BTS goes away.
	 */
	void interruptAll() {
		for (BlockingQueue<Object> queue : replies.values()) {
			queue.offer(INTERRUPT);
		}
	}

	private BlockingQueue<Object> queue(int scenarioId) {
		return replies.computeIfAbsent(scenarioId, id -> new LinkedBlockingQueue<Object>());
	}

	private static BtsMessage message(Object reply) {
		return reply instanceof BtsMessage ? (BtsMessage) reply : null;
	}
}
