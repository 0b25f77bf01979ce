// Stand-in for the BTS (a device) behind the in-memory BTSConnectionImpl, for tests and the example:
// it records the requests, answers them as its caller scripted, and serves and fetches files over FTP.
package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * The BTS behind one {@link BTSConnectionImpl} ({@link BTSConnectionImpl#getBts()}).
 * <p>
 * Each request gets the next answer queued with {@link #answer} for its class; a class given to
 * {@link #ignore} gets none, nor does a keep-alive (it is one-way); any other request gets a successful
 * {@link ResultMessage}, except licence requests, which are refused. An answer maps the request to a {@link BtsMessage} or to XML text, which the
 * connection reads with its message factories. Before it answers, the stand-in fetches the files of every
 * open file transfer session of its connection into {@link #inbox()}.
 */
public class BtsStandIn {

	private static final Logger log = Logger.getLogger(BtsStandIn.class);

	private final BTSConnectionImpl connection;

	private final List<BtsMessage> received = new CopyOnWriteArrayList<BtsMessage>();

	private final Map<Class<?>, Queue<List<Function<BtsMessage, Object>>>> answers = new ConcurrentHashMap<Class<?>, Queue<List<Function<BtsMessage, Object>>>>();

	private final Set<Class<?>> ignored = ConcurrentHashMap.newKeySet();

	private volatile boolean connected = true;

	private File inbox;

	private File served;

	private FileTransferSession server;

	BtsStandIn(BTSConnectionImpl connection) {
		this.connection = connection;
	}

	/**
	 * Queues one answer for the next request of the given class. Each function maps the request to a reply:
	 * a BtsMessage or a String of XML. With no function that request gets no reply.
	 */
	@SafeVarargs
	public final void answer(Class<?> requestClass, Function<BtsMessage, Object>... replies) {
		answers.computeIfAbsent(requestClass, c -> new ConcurrentLinkedQueue<List<Function<BtsMessage, Object>>>())
				.add(List.of(replies));
	}

	/**
	 * Requests of the given class get no reply (unless an answer is queued for one).
	 */
	public void ignore(Class<?> requestClass) {
		ignored.add(requestClass);
	}

	/**
	 * @return every request received so far, in order
	 */
	public List<BtsMessage> received() {
		return Collections.unmodifiableList(received);
	}

	/**
	 * @return the last request of the given class received, or null
	 */
	public <T> T last(Class<T> requestClass) {
		T last = null;
		for (BtsMessage message : received) {
			if (message.getClass() == requestClass) {
				last = requestClass.cast(message);
			}
		}
		return last;
	}

	/**
	 * Sends a message to every listener subscribed to the connection's notifications.
	 */
	public void notifyClients(BtsMessage message) {
		connection.notifyListeners(message);
	}

	/**
	 * Queues a reply for the scenario of its id.
	 */
	public void reply(BtsMessage message) {
		connection.deliver(message);
	}

	/**
	 * Queues a reply given as XML text for a scenario.
	 */
	public void reply(int scenarioId, String xml) {
		connection.deliver(scenarioId, xml);
	}

	/**
	 * Puts a file in the folder this BTS serves over FTP.
	 * 
	 * @return the information a reply gives for fetching the file
	 */
	public synchronized FileTransferInfo offer(String fileName, byte[] content) {
		try {
			if (server == null) {
				served = Files.createTempDirectory("bts-served").toFile();
				server = new FileTransferFactory().createSession();
				server.start(new FileTransferListener() {
				}, served.getPath());
			}
			Files.write(new File(served, fileName).toPath(), content);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		FileTransferInfo info = new FileTransferInfo(InetAddress.getLoopbackAddress().getHostAddress(),
				server.getPort(), server.getUserName(), server.getPassword().toCharArray());
		info.setFileName(fileName);
		info.setRemotePath(fileName);
		return info;
	}

	/**
	 * @return the folder where the files fetched from the client's sessions are kept
	 */
	public synchronized File inbox() {
		if (inbox == null) {
			try {
				inbox = Files.createTempDirectory("bts-inbox").toFile();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return inbox;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
		if (!connected) {
			connection.interruptAll();
		}
	}

	boolean isConnected() {
		return connected;
	}

	/**
	 * Stops the FTP server of this BTS.
	 */
	public synchronized void close() {
		if (server != null) {
			server.close();
			server = null;
		}
	}

	/**
	 * Takes a request sent on the connection: records it, fetches the files of the open sessions, answers.
	 */
	void handle(BtsMessage request) {
		received.add(request);
		fetchSessionFiles();
		Queue<List<Function<BtsMessage, Object>>> queued = answers.get(request.getClass());
		List<Function<BtsMessage, Object>> replies = queued == null ? null : queued.poll();
		if (replies != null) {
			for (Function<BtsMessage, Object> reply : replies) {
				send(request, reply.apply(request));
			}
		} else if (!ignored.contains(request.getClass()) && !request.getClass().getSimpleName().equals("KeepAliveMessage")) {
			String name = request.getClass().getSimpleName();
			// licence verify, fetch and install (the install goes as a scenario create request)
			boolean licence = name.contains("Licence") || name.contains("License") || name.equals("ScenarioCreateMessage");
			send(request, new ResultMessage(request.getId(), !licence, licence ? 1 : 0, licence ? "refused" : ""));
		}
	}

	private void send(BtsMessage request, Object reply) {
		if (reply instanceof BtsMessage) {
			connection.deliver((BtsMessage) reply);
		} else if (reply instanceof String) {
			connection.deliver(request.getId(), (String) reply);
		} else if (reply != null) {
			log.warn("reply neither message nor XML: " + reply);
		}
	}

	/**
	 * Fetches over FTP every file in the folders of the connection's open sessions into the inbox.
	 */
	private void fetchSessionFiles() {
		for (FileTransferSession session : connection.getFileTransferFactory().getOpenSessions()) {
			File[] files = session.getFolder().listFiles(File::isFile);
			if (files == null) {
				continue;
			}
			for (File file : files) {
				try {
					FileTransferInfo info = new FileTransferInfo(InetAddress.getLoopbackAddress().getHostAddress(),
							session.getPort(), session.getUserName(), session.getPassword().toCharArray());
					info.setFileName(file.getName());
					info.setRemotePath(file.getName());
					FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
					handler.setInfo(info);
					handler.transfer(inbox());
				} catch (Exception e) {
					log.error("could not fetch " + file.getName() + " from the client", e);
				}
			}
		}
	}
}
