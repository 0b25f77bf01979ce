/*
 * Talks to a remote antenna service over XML-RPC. Each public call packs its arguments into Vector
 * or Hashtable parameters and invokes a remote method whose name is looked up by index in the
 * shared strings table. It then converts the reply or falls back to a default such as an empty
 * value, -1 or -2. Failures, asynchronous outcomes and refresh results are broadcast to the
 * AntennaListener objects held in listeners, which is also handed to the callback, polling and
 * keep-alive objects. A cache of ServerInfo entries is rebuilt by refreshAll, patched by
 * refreshState, fetchFloatValue, sendFloatValue and fetchByName, and read by the lookup methods.
 * Remote calls use rpcClient, which stays null until setRpcClient is called.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmResponsible;

/**
 * Client for an antenna service, reached over XML-RPC.
 * 
 * Results of failed and asynchronous calls are passed to the registered
 * listeners.
 */
public class AntennaServerClient implements AntennaServerApi {
	/** Returned message when operation could not be completed */
	public static final int ERROR_CODE = -1;
	/** Returned message when value is unknown */
	public static final int UNKNOWN_CODE = -2;

	/** Returned message when operation could not be completed */
	public static final float ERROR_VALUE = -1;
	/** Returned message when value is unknown */
	public static final float UNKNOWN_VALUE = -2;

	/**
	 * Constructor to create a client that is not bound to any server yet.
	 * 
	 * Use setHost and setPortIfStopped to set afterwards.
	 */
	public AntennaServerClient() {
		// All three arguments are empty strings, so the three-argument constructor keeps the empty
		// host and port defaults and stores the empty path.
		this("", "", "");
	}

	/**
	 * Constructor to create a client bound to the specified antenna service.
	 * 
	 * @param host
	 *            Host name or IP address
	 * @param port
	 *            TCP port number
	 */
	public AntennaServerClient(String host, String port) {
		// The path comes from entry 61 of the static strings table, which is filled before any
		// constructor runs.
		this(host, port, strings[61]);
	}

	/**
	 * Only the empty string is skipped for host and port, so a null host or port is stored as
	 * null; for path only null is skipped, so an empty path replaces the default.
	 */
	public AntennaServerClient(String host, String port, String path) {
		if (!"".equals(host)) {
			this.host = host;
		}
		try {
			if (!"".equals(port)) {
				this.port = port;
			}
		} catch (NumberFormatException e) {
			throw e;
		}
		try {
			if (path != null) {
				this.path = path;
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Returns the destination host name.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Sets the destination host name.
	 * 
	 * @param host
	 *            Host name or IP address
	 */
	public void setHost(String host) {
		// Unlike setHostIfStopped, this replaces the host even while running is true;
		// resolveLocalAddress reads the new value on its next call.
		this.host = host;
	}

	/**
	 * Returns the server name.
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Sets the destination host name only when the client is not running.
	 * 
	 * @param host
	 *            Host name or IP address
	 */
	public void setHostIfStopped(String host) {
		try {
			// While running is true the new host is dropped without any signal, so callers cannot
			// tell whether it took effect.
			if (!running) {
				this.host = host;
			}
			return;
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Returns the TCP port.
	 */
	public String getPort() {
		return port;
	}

	/**
	 * Sets the TCP port only when the client is not running.
	 * 
	 * @param port
	 *            TCP port number
	 */
	public void setPortIfStopped(String port) {
		try {
			// The port is kept as text and parsed only in resolveLocalAddress, where a non-numeric
			// value makes it fall back to the local host address instead of failing.
			if (!running) {
				this.port = port;
			}
			return;
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Sets the XML-RPC client used for the calls.
	 */
	void setRpcClient(XmlRpcClient client) {
		// Each remote call reads this field when it runs, but PollingThread, KeepAliveThread and
		// the async callbacks receive the reference current when they are built, so replacing the
		// client later does not reach objects already created.
		rpcClient = client;
	}

	/**
	 * Is server running.
	 * 
	 * @return The status of server's running.
	 */
	protected boolean isRunning() {
		return running;
	}

	/** Notify listeners of started event */
	protected void notifyStarted() {
		AntennaListener al = null;

		// Listeners are called in the order they were added, because addListener and
		// startCallbackServer append to the end of the vector.
		for (int j = 0; j < listeners.size(); j++) {
			try {
				al = (AntennaListener) listeners.elementAt(j);
				al.onStarted();
			} catch (NumberFormatException e) {
				throw e;
			}
		}
	}

	/** Notify listeners of stopped event */
	protected void notifyStopped() {
		AntennaListener al = null;

		for (int j = 0; j < listeners.size(); j++) {
			try {
				al = (AntennaListener) listeners.elementAt(j);
				al.onStopped();
			} catch (NumberFormatException e) {
				throw e;
			}
		}
	}

	/**
	 * Runs two pre-checks, confirmUpdate with the items and then requestValidation with the
	 * header; because of the short-circuit, requestValidation runs only when confirmUpdate
	 * succeeds. If both succeed, no further call is made. Otherwise header and items go out
	 * together in one more call, and only a reply exactly equal to strings[29] counts as success.
	 * The finally block reports the outcome once per call: onSubmitted on success, onSubmitFailed
	 * with ERROR_CODE otherwise.
	 */
	private void submitConfiguration(Hashtable hdr, Vector items) {
		boolean goahead = false;
		// text reported to the listeners when the submission did not succeed
		String failureText = strings[39];
		Vector params;

		log.info(strings[34] + hdr);
		log.info(strings[30] + items);
		try {
			log.info(strings[35]);
			if (confirmUpdate(items) && requestValidation(hdr)) {
				goahead = true;
			} else {
				log.warn(strings[33]);
				params = new Vector();
				params.addElement(hdr);
				params.addElement(items);
				log.info(strings[31] + params);
				Object response = rpcClient.execute(strings[40], params);
				log.info(strings[41] + response);
				// The comparison here is case-sensitive, unlike the pre-checks, which ignore case;
				// a null reply makes toString throw and lands in the generic branch.
				goahead = strings[29].equals(response.toString());
			}
			// Reached after either branch finishes without an exception, so this text accompanies
			// a false result when the server answered but did not confirm.
			failureText = strings[32];
		} catch (XmlRpcException e) {
			goahead = false;
			log.error(strings[36] + Integer.toString(e.code) + strings[37], e);
			failureText = strings[38];
		} catch (Exception e) {
			goahead = false;
			log.error(e);
			failureText = strings[42];
		} finally {
			notifyErrorStatus(goahead, failureText);
		}
	}

	/**
	 * Reports success as well as failure: onSubmitted to every listener when goahead is true,
	 * otherwise onSubmitFailed with ERROR_CODE (-1) and the given text.
	 */
	private void notifyErrorStatus(boolean goahead, String failureText) {
		AntennaListener al;
		// notify listeners
		if (goahead) {
			for (int j = 0; j < listeners.size(); j++) {
				al = (AntennaListener) listeners.elementAt(j);
				al.onSubmitted();
			}
		} else {
			for (int j = 0; j < listeners.size(); j++) {
				al = (AntennaListener) listeners.elementAt(j);
				al.onSubmitFailed(ERROR_CODE, failureText);
			}
		}
	}

	/**
	 * Sends the items as a single parameter and returns true only when the reply text equals
	 * strings[105], ignoring case. Any other reply, remote fault or exception is logged and gives
	 * false.
	 */
	private boolean confirmUpdate(Vector items) {
		boolean goahead = false;
		log.info(strings[104]);
		Vector params;
		params = new Vector();
		params.addElement(items);
		try {
			log.info(strings[109] + params);
			Object response = rpcClient.execute(strings[102], params);
			log.info(strings[108] + response);
			if (strings[105].equalsIgnoreCase(response.toString())) {
				return true;
			}
			goahead = false;
			log.error(strings[103]);
		} catch (XmlRpcException e) {
			goahead = false;
			log.error(strings[107] + Integer.toString(e.code)
					+ strings[106], e);
		} catch (Exception e) {
			log.error(e);
		}
		return goahead;
	}

	/**
	 * The reply may be a table or text. A Hashtable passes unless it holds the error key checked
	 * by isErrorResponse; any other reply passes only if its text equals strings[49], ignoring
	 * case. Faults and exceptions are logged and give false.
	 */
	private boolean requestValidation(Hashtable hdr) {
		boolean goahead;
		Vector params;
		goahead = false;
		log.info(strings[50]);
		// The 10 is only an initial capacity; a single header table is added.
		params = new Vector(10);
		params.addElement(hdr);
		try {
			log.info(strings[52] + params);
			Object response = rpcClient.execute(strings[48], params);
			log.info(strings[47] + response);
			// the reply is either a state table or a status string
			if (response instanceof Hashtable) {
				goahead = !isErrorResponse((Hashtable) response);
				return goahead;
			}

			if (strings[49].equalsIgnoreCase(response.toString())) {
				return true;
			}
			goahead = false;
			log.error(strings[53]);
			return goahead;
		} catch (XmlRpcException e) {
			log.error(strings[54] + Integer.toString(e.code)
					+ strings[51], e);
		} catch (Exception e) {
			log.error(e);
		}
		return goahead;
	}

	/**
	 * Stores the local address in the caller's siteInfo table under strings[90], so that table is
	 * changed as a side effect. The call is asynchronous, and TiltStatusCallback deals with the
	 * reply. Only failures before the call is issued, such as an address lookup that throws or a
	 * null client, reach listeners here, as onRegistrationFailed with ERROR_CODE.
	 */
	private void sendRegistration(Hashtable siteInfo, Hashtable unitInfo,
			Vector entries) {
		Vector params;
		params = new Vector(10);
		try {
			String localAddress = resolveLocalAddress();
			siteInfo.put(strings[90], localAddress);
			params.addElement(siteInfo);
			params.addElement(unitInfo);
			params.addElement(entries);

			rpcClient.executeAsync(strings[91], params,
					new TiltStatusCallback(
							listeners));
		} catch (Exception e) {
			log.error(e);
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onRegistrationFailed(ERROR_CODE, e
								.toString());
			}
		}
	}

	/**
	 * Opens a TCP connection to host:port only to learn which local interface reaches the server,
	 * then closes it. If the connection cannot be made, the local host's address is used instead.
	 * For example, a port of "abc" makes parseInt throw, and the fallback runs. Only getLocalHost
	 * can throw out of this method, as UnknownHostException.
	 */
	private String resolveLocalAddress() throws UnknownHostException {
		InetAddress inAddress;

		try {
			Socket socket;
			// address of the local interface that reaches the server
			socket = new Socket(host, Integer.parseInt(port));
			inAddress = socket.getLocalAddress();
			socket.close();
		} catch (Exception e) {
			log.error(e);
			inAddress = InetAddress.getLocalHost();
		}
		return inAddress.getHostAddress();
	}

	/**
	 * Only the presence of the key matters, not its value; fetchSettings puts this key with 0 to
	 * mark its own failures, which refreshAll then treats as unusable settings.
	 */
	private boolean isErrorResponse(Hashtable response) {
		return response.containsKey(strings[55]);
	}

	/**
	 * For each returned table, reads a version (strings[71]) and an address (strings[70]). It sets
	 * that address on every cached ServerInfo whose version matches, ignoring case. Several cache
	 * entries can match one version, and a later table with the same version overwrites an earlier
	 * one. An exception stops the loop partway; updates already applied stay in place.
	 */
	private void applyUpdates(Vector update) {
		try {
			Hashtable entry;
			String version;
			String sw;
			ServerInfo info;
			// Parse values returned as the updated config
			Enumeration elements = update.elements();
			while (elements.hasMoreElements()) {
				entry = (Hashtable) elements
						.nextElement();
				version = (String) entry.get(strings[71]);
				sw = (String) entry.get(strings[70]);
				for (int j = 0; j < entries.size(); j++) {
					info = (ServerInfo) entries
							.get(j);
					if (info.getVersion().equalsIgnoreCase(version)) {
						info.setAddress(sw);
					}
				}
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * Rebuilds the cache from the given tables, one ServerInfo per table, reading description,
	 * address, version, major, minor and type by key.
	 */
	private void rebuildEntries(Vector configItems) {
		String empty;
		String address;
		String type;
		String description;
		String version;
		Integer major;
		Integer minor;

		empty = "";
		address = empty;
		type = empty;
		description = empty;
		version = empty;
		major = null;
		minor = null;
		// Clearing happens before the loop, so an exception on an item leaves only the entries
		// built before it. For example, a missing major in the third table makes intValue throw,
		// and the cache ends with two entries.
		entries.clear();
		try {
			for (int i = 0; i < configItems.size(); i++) {
				description = (String) ((Hashtable) configItems
						.elementAt(i)).get(strings[96]);
				address = (String) ((Hashtable) configItems
						.elementAt(i)).get(strings[100]);
				version = (String) ((Hashtable) configItems
						.elementAt(i)).get(strings[98]);
				major = (Integer) ((Hashtable) configItems
						.elementAt(i)).get(strings[101]);
				minor = (Integer) ((Hashtable) configItems
						.elementAt(i)).get(strings[97]);
				type = (String) ((Hashtable) configItems
						.elementAt(i)).get(strings[99]);
				entries.addElement(new ServerInfo(description,
						address, version, major.intValue(), minor.intValue(),
						type));
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

	@Override
	public void pushStatus(TiltSettings stateInfo, MeasurementList items) {
		// A null stateInfo or items skips the remote calls entirely and reports onSubmitFailed
		// with strings[83] to each listener.
		if (stateInfo != null && items != null) {
			Measurement measurement;
			Hashtable head;
			Hashtable conf;
			Vector config;
			head = new Hashtable();
			config = new Vector();
			try {
				head.put(strings[80], stateInfo
						.getSourceName());
				head.put(strings[76], stateInfo.getSiteId());
				head.put(strings[78], stateInfo.getUnitName());
				head.put(strings[81], stateInfo.getRuleName());
				head.put(strings[84], stateInfo.getAddress());
				head.put(strings[77], stateInfo
						.getDescription());
				for (int i = 0; i < items.getCount(); i++) {
					measurement = items.getMeasurement(i);
					conf = new Hashtable();
					conf.put(strings[82], measurement.getId());
					conf.put(strings[79], measurement.getLabel());
					conf.put(strings[85], measurement.getState());
					// values are sent multiplied by 10
					conf.put(strings[75],
							(int) (measurement.getValue() * 10.0F));
					// The target is scaled the same way, and the int cast truncates toward zero:
					// 12.37 becomes 123, and -0.05 becomes 0.
					conf.put(strings[73],
							(int) (measurement.getTarget() * 10.0F));
					conf.put(strings[74], measurement.getInfo());
					config.addElement(conf);
				}
				submitConfiguration(head, config);
			} catch (Exception e) {
				// Exceptions thrown while reading stateInfo or the measurements end here, with the
				// exception text as the message; submitConfiguration reports its own remote
				// failures.
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners.elementAt(j))
							.onSubmitFailed(ERROR_CODE, e
									.toString());
				}
			}
		} else {
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onSubmitFailed(ERROR_CODE, strings[83]);
			}
		}
	}

	/**
	 * Retrieves list of antenna devices connected to the specified device.
	 * 
	 * @param parent
	 *            Source of inquiry
	 */
	@Override
	public Vector fetchEntriesFor(String parent) {
		// On a fault or exception the empty vector is returned. A non-Vector reply fails the cast
		// and also gives the empty vector, while a null reply casts cleanly and is returned as
		// null.
		Vector results;

		Vector params;
		Object response;
		params = new Vector();
		params.addElement(parent);
		results = new Vector();
		try {
			response = rpcClient.execute(strings[64],
					params);
			results = (Vector) response;
		} catch (XmlRpcException e) {
			log.error(strings[63]
					+ Integer.toString(e.code) + strings[65],
					e);
		} catch (Exception e) {
			log.error(e);
		}
		return results;
	}

	/**
	 * Retrieves list of all antenna devices.
	 */
	@Override
	public Vector fetchAllEntries() {
		Vector results;

		Vector params;
		Object response;
		params = new Vector();
		// One empty-string parameter is sent rather than an empty parameter list.
		params.addElement("");
		results = new Vector();
		try {
			response = rpcClient.execute(strings[2],
					params);
			results = (Vector) response;
		} catch (XmlRpcException e) {
			log.error(strings[0]
					+ Integer.toString(e.code) + strings[1],
					e);
		} catch (Exception e) {
			log.error(e);
		}
		return results;
	}

	/**
	 * Starts webserver for notifications for the specified port.
	 * 
	 * @param port
	 *            TCP port on which this utility will be serving requests.
	 */
	@Override
	public String startCallbackServer(int port, AntennaListener listener) {
		// The listener is added first, so it stays registered even if the server fails to start.
		// The WebServer is created only once and registers this object as the handler under
		// strings[25], so the remote side can call its public methods such as createAlarm. Each
		// call then announces the port under strings[28] and returns the reply text, or the
		// exception text on failure. A later call with another port reuses the existing server but
		// still announces the new port.
		Hashtable properties;
		String response;

		try {
			if (listener != null && !listeners.contains(listener)) {
				listeners.addElement(listener);
			}
		} catch (NumberFormatException e) {
			throw e;
		}
		properties = new Hashtable();
		properties.put(strings[28], port);
		Vector params;
		params = new Vector();
		params.addElement(properties);
		try {
			if (webServer == null) {
				webServer = new WebServer(port);
				webServer.addHandler(strings[25], this);
				webServer.start();
			}
			response = rpcClient.execute(strings[26],
					params).toString();
		} catch (XmlRpcException e) {
			log.error(strings[27]
					+ Integer.toString(e.code) + strings[24],
					e);
			response = e.toString();
		} catch (Exception e) {
			log.error(e);
			response = e.toString();
		}
		return response;
	}

	/**
	 * Fetches the identity string of the server.
	 */
	@Override
	public String fetchIdentity() {
		Object response;
		String identity;
		// Returned unchanged when the call fails, so an empty identity signals failure.
		identity = "";
		try {
			response = rpcClient.execute(strings[171],
					new Vector());
			identity = response.toString();
		} catch (XmlRpcException e) {
			log.error(strings[172]
					+ Integer.toString(e.code) + strings[170],
					e);
		} catch (Exception e) {
			log.error(e);
		}
		return identity;
	}

	/**
	 * Sends configuration to the server.
	 * 
	 * @param header
	 *            Header of the configuration
	 * @param configEvent
	 *            Event with its list of items
	 */
	@Override
	public void sendConfiguration(ConfigHeader header, ConfigEvent configEvent) {
		// Event id and type go into one table, header fields into another, and each ConfigItem
		// becomes its own table. All three are handed to sendRegistration, which sends them
		// asynchronously. A null argument reports onRegistrationFailed with strings[12] and sends
		// nothing.
		if (header != null && configEvent != null) {
			Hashtable siteInfo;
			Hashtable event;
			Hashtable config;
			// prepare the parameters to send
			siteInfo = new Hashtable();
			config = new Hashtable();
			Vector eventItems;
			eventItems = new Vector();
			try {
				config.put(strings[22], configEvent.getEventId());
				config
						.put(strings[20], configEvent.getEventType());
				siteInfo.put(strings[15], header
						.getName());
				siteInfo.put(strings[19], header.getId());
				siteInfo.put(strings[11], header.getType());
				siteInfo.put(strings[16], header.getTime());
				for (int j = 0; j < configEvent.getItemCount(); j++) {
					ConfigItem inventory;

					inventory = configEvent.getItem(j);
					event = new Hashtable();
					event.put(strings[14], inventory
							.getId());
					event.put(strings[13], inventory
							.getType());
					event.put(strings[17], inventory
							.getName());
					event.put(strings[23], inventory
							.getValue());
					event.put(strings[21], inventory
							.getTime());
					event.put(strings[18], inventory
							.getStatus());
					eventItems.addElement(event);
				}
				sendRegistration(siteInfo, config,
						eventItems);
			} catch (Exception e) {
				// Only exceptions from reading header, event or items arrive here;
				// sendRegistration catches and reports its own.
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners.elementAt(j))
							.onRegistrationFailed(ERROR_CODE,
									e.toString());
				}
			}
		} else {
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onRegistrationFailed(ERROR_CODE,
								strings[12]);
			}
		}
	}

	/**
	 * Retrieves the installed units.
	 * 
	 * @return Returns the Inventory of attached units.
	 */
	@Override
	public Vector fetchInventory() {
		// Failures are only logged, and listeners are not told; the empty vector returned is the
		// only sign.
		Vector inventory;
		Object response;
		inventory = new Vector();
		try {
			response = rpcClient.execute(strings[66],
					new Vector());
			inventory = (Vector) response;
		} catch (XmlRpcException e) {
			log.error(strings[68]
					+ Integer.toString(e.code) + strings[67],
					e);
		} catch (Exception e) {
			log.error(e);
		}
		log.debug(strings[69] + inventory);
		return inventory;
	}

	/**
	 * Subscribes to the server for the given host.
	 * 
	 * @param host
	 *            Client name to receive listener callback
	 */
	@Override
	public void subscribeTo(String host) {
		// Starts the subscription asynchronously; RpcCallback receives the host, the listeners
		// vector and the client to handle the reply. Failure to issue the call is only logged.
		Vector params;
		params = new Vector();
		params.addElement(host);
		try {
			rpcClient.executeAsync(strings[62], params,
					new RpcCallback(host,
							listeners, rpcClient));
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * Asks entry for specific value.
	 */
	@Override
	public String requestValue(String dataId) {
		Object response;
		Vector params;
		params = new Vector();
		params.addElement(dataId);
		String value = "";
		try {
			response = rpcClient.execute(strings[128],
					params);
			value = response.toString();
		} catch (XmlRpcException e) {
			log
					.error(strings[129]
							+ Integer.toString(e.code) + strings[130],
							e);
			// Only remote faults are passed to listeners, with the server's fault code; other
			// exceptions are logged, and the empty string is returned.
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onRequestFailed(e.code, e
								.toString());
			}
		} catch (Exception e) {
			log.error(e);
		}
		return value;
	}

	/**
	 * Asks for a status text from the server.
	 */
	@Override
	public String fetchStatusText() {
		String statusText;

		Object response;
		statusText = "";
		try {
			response = rpcClient.execute(strings[154],
					new Vector());
			statusText = response.toString();
		} catch (XmlRpcException e) {
			log.error(strings[153]
					+ Integer.toString(e.code) + strings[152],
					e);
		} catch (Exception e) {
			log.error(e);
		}
		return statusText;
	}

	/**
	 * Asks the server about its overall status.
	 * 
	 * @return The status reply as text.
	 */
	@Override
	public String fetchStatus() {
		String results;
		Object response;
		results = "";
		try {
			log.info(strings[9]);
			response = rpcClient.execute(strings[8],
					new Vector());
			// A null reply makes toString throw, which leaves results empty.
			results = response.toString();
			log.debug(strings[10] + results);
		} catch (XmlRpcException x) {
			log.error(strings[7]
					+ Integer.toString(x.code), x);
		} catch (Exception ex) {
			log.error(ex);
		}
		return results;
	}

	/**
	 * Asks the server for a numeric status.
	 * 
	 * @return The value, ERROR_CODE if the reply is not a number, or
	 *         UNKNOWN_CODE if the call failed.
	 */
	@Override
	public int fetchErrorCount() {
		int status;
		Object response;
		status = UNKNOWN_CODE;

		try {
			response = rpcClient.execute(strings[139],
					new Vector());
			// The reply text must be a whole number. "12" gives 12, while "1.5" throws
			// NumberFormatException and gives ERROR_CODE (-1). A remote fault or any other
			// exception, including a null reply, keeps UNKNOWN_CODE (-2).
			status = Integer.parseInt(response.toString());
		} catch (XmlRpcException x) {
			log.error(strings[135]
					+ Integer.toString(x.code) + strings[137],
					x);
		} catch (NumberFormatException nf) {
			log.error(strings[136], nf);
			status = ERROR_CODE;
		} catch (Exception ex) {
			log.error(strings[138], ex);

		}
		return status;
	}

	/**
	 * Fetch a single data entry value from the server.
	 * 
	 * @param dataId
	 *            The address ID of the item to fetch
	 */
	@Override
	public float fetchFloatValue(String dataId) {
		Object response;
		Vector params;
		params = new Vector();
		params.addElement(dataId);

		float value = UNKNOWN_VALUE;
		try {
			response = rpcClient.execute(strings[151],
					params);
			// the value is sent multiplied by 10
			value = Integer.parseInt(response.toString()) / 10.0F;
		} catch (XmlRpcException e) {
			log.error(strings[148]
					+ Integer.toString(e.code) + strings[149],
					e);
		} catch (NumberFormatException nf) {
			log.error(strings[150]);
			value = ERROR_VALUE;
		} catch (Exception ex) {
			log.error(ex);
			value = UNKNOWN_VALUE;
		} finally {
			// Runs on every path, so cached entries whose name matches dataId, ignoring case, get
			// the error values -1 or -2 as their load too. Each element is read as Asset for the
			// name and written as ServerInfo.
			for (int i = 0; i < entries.size(); i++) {
				if (((Asset) entries.elementAt(i)).getName()
						.equalsIgnoreCase(dataId)) {
					((ServerInfo) entries.elementAt(i))
							.setLoad(value);
				}
			}
		}
		return value;
	}

	/**
	 * Sends a single data entry value to the server.
	 * 
	 * @param dataId
	 *            The address ID of the item to set
	 */
	@Override
	public float sendFloatValue(String dataId, float amount) {
		Vector params;
		Hashtable data;
		// prepare the parameters to send
		data = new Hashtable();
		data.put(strings[180], dataId);
		// Scaled by 10 and truncated like the pushed measurements: 23.57 is sent as 235.
		data.put(strings[182], (int) (amount * 10));
		params = new Vector();
		params.addElement(data);
		float value = UNKNOWN_VALUE;
		try {
			rpcClient.executeAsync(strings[179],
					params, new TiltResultCallback(
							dataId, listeners,
							rpcClient));
			// The unscaled amount is returned as soon as the asynchronous call is issued, before
			// the server answers; TiltResultCallback handles the reply. Other exceptions leave
			// UNKNOWN_VALUE, which is also written to the cache.
			value = amount;
		} catch (NumberFormatException e) {
			log.error(strings[181], e);
			value = ERROR_VALUE;
		} catch (Exception e) {
			log.error(e);
		} finally {
			for (int i = 0; i < entries.size(); i++) {
				if (((Asset) entries.elementAt(i)).getName()
						.equalsIgnoreCase(dataId)) {
					((ServerInfo) entries.elementAt(i))
							.setLoad(value);
				}
			}
		}
		return value;
	}

	/**
	 * Fetches the date-time of the server.
	 */
	@Override
	public Date fetchServerTime() {
		Object aDate;
		// The epoch date (zero milliseconds) is returned when the call fails or the reply is not a
		// Date; remote faults are also passed to listeners as onRequestFailed.
		Date result = new Date(0);
		try {
			aDate = rpcClient.execute(strings[87], new Vector());
			log.info(strings[89]
					+ aDate.toString());
			result = (Date) aDate;

		} catch (XmlRpcException e) {
			log
					.error(strings[88]
							+ Integer.toString(e.code) + strings[86],
							e);
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onRequestFailed(e.code, e
								.toString());
			}
		} catch (Exception e) {
			log.error(e);
		}
		return result;
	}

	/**
	 * Sends the given date to the server and returns its reply.
	 */
	@Override
	public String formatTimestamp(Date timestamp) {
		Object aDate;
		String result;
		Vector params;
		result = "";
		params = new Vector();
		// The Date is sent as the only parameter, and the reply's text form is returned, or an
		// empty string on failure.
		params.addElement(timestamp);
		try {
			aDate = rpcClient.execute(strings[133], params);
			log.error(strings[132]
					+ aDate.toString());
			result = aDate.toString();
		} catch (XmlRpcException e) {
			log.error(strings[134]
					+ Integer.toString(e.code) + strings[131],
					e);
		} catch (Exception e) {
			log.error(e);
		}
		return result;
	}

	@Override
	public Vector fetchAlarms() {
		Vector alarmList;

		Object alarms;
		// A non-Vector reply fails the cast, so the empty vector is returned.
		alarmList = new Vector();
		try {
			alarms = rpcClient.execute(strings[141],
					new Vector());
			log.error(strings[142]
					+ alarms.toString());
			alarmList = (Vector) alarms;
		} catch (XmlRpcException e) {
			log
					.error(strings[143]
							+ Integer.toString(e.code) + strings[140],
							e);
		} catch (Exception e) {
			log.error(e);
		}
		return alarmList;
	}

	/**
	 * Fetches the inventory of the given device.
	 * 
	 * @param deviceId
	 *            Configuration string identifying the device to query
	 * @return Vector of items found
	 */
	@Override
	public Vector fetchChildren(String deviceId) {
		Vector response;
		Vector params;
		Object result;
		params = new Vector();
		params.addElement(deviceId);
		response = new Vector();
		try {
			result = rpcClient.execute(strings[4],
					params);
			log.error(strings[6]
					+ result.toString());
			response = (Vector) result;
		} catch (XmlRpcException e) {
			log
					.error(strings[3]
							+ Integer.toString(e.code) + strings[5],
							e);
			// Remote faults reach listeners as onFetchFailed; other exceptions are only logged.
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onFetchFailed(e.code, e
								.toString());
			}
		} catch (Exception e) {
			log.error(e);
		}
		return response;
	}

	/**
	 * Retrieves the server state and configuration.
	 * 
	 * The configuration is updated to internal cache and broadcasted to
	 * notification listeners, so client applications do not need to check the
	 * returned results from this call.
	 */
	@Override
	public void refreshState() {
		// Makes two calls in order: the state (strings[161]) as a Hashtable, then the
		// configuration (strings[165]) as a Vector that applyUpdates uses to patch cached
		// addresses. The second call runs only if the first succeeded. Listeners get
		// onStateReceived only when both calls succeed, otherwise onStateFailed with the fault
		// code or ERROR_CODE. applyUpdates catches its own errors, so a bad update list does not
		// turn this into a failure.
		boolean stateUpdated;
		Vector response;
		Hashtable config;
		Object state;
		Object serverConfig;
		String errorText;
		Integer errorCode;
		stateUpdated = false;
		errorText = strings[164];
		errorCode = ERROR_CODE;
		config = new Hashtable();
		response = new Vector();
		try {
			state = rpcClient.execute(strings[161],
					new Vector());
			log.debug(strings[159]
					+ state.toString());
			config = (Hashtable) state;
			serverConfig = rpcClient.execute(
					strings[165], new Vector());
			log
					.debug(strings[163]
							+ serverConfig.toString());
			response = (Vector) serverConfig;
			applyUpdates(response);
			stateUpdated = true;
		} catch (XmlRpcException e) {
			stateUpdated = false;
			errorText = e.toString();
			errorCode = e.code;
			log
					.error(strings[162]
							+ Integer.toString(e.code) + strings[160],
							e);
		} catch (Exception e) {
			stateUpdated = false;
			errorText = e.toString();
			errorCode = ERROR_CODE;
			log.error(e);
		} finally {
			// notify listeners
			if (stateUpdated) {
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners.elementAt(j))
							.onStateReceived(new TiltBatch(config,
									response));
				}
			} else {
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners.elementAt(j))
							.onStateFailed(errorCode, errorText);
				}
			}
		}
	}

	/**
	 * Retrieves the server configuration.
	 * 
	 * The configuration is broadcasted to notification listeners, so client
	 * applications do not need to check the returned results from this call.
	 */
	@Override
	public void refreshConfig() {
		boolean configUpdated;
		Hashtable response;
		Object config;
		String errorText;
		Integer errorCode;
		configUpdated = false;
		// This default text is reported only if no exception supplied a more specific one.
		errorText = strings[146];
		errorCode = ERROR_CODE;
		response = new Hashtable();
		try {
			config = rpcClient.execute(strings[145],
					new Vector());
			log.error(strings[147]
					+ config.toString());
			response = (Hashtable) config;
			configUpdated = true;
		} catch (XmlRpcException e) {
			configUpdated = false;
			errorText = e.toString();
			errorCode = e.code;
			log
					.error(strings[144]
							+ Integer.toString(e.code)
							+ " ",
							e);
		} catch (Exception e) {
			configUpdated = false;
			errorText = e.toString();
			errorCode = ERROR_CODE;
			log.error(e);
		} finally {
			// notify listeners
			if (configUpdated) {
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners.elementAt(j))
							.onConfigReceived(new ConfigEvent(response));
				}
			} else {
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners.elementAt(j))
							.onConfigFailed(errorCode.intValue(), errorText);
				}
			}
		}
	}

	/**
	 * Asks for a description of the server.
	 */
	@Override
	public String fetchDescription() {
		Object response;
		String description;
		description = "";
		try {
			// Returns the reply's text, or an empty string when the call fails.
			response = rpcClient.execute(strings[46],
					new Vector());
			log
					.error(strings[45]
							+ response.toString());
			description = response.toString();
		} catch (XmlRpcException e) {
			log
					.error(strings[44]
							+ Integer.toString(e.code) + strings[43],
							e);
		} catch (Exception e) {
			log.error(e);
		}
		return description;
	}

	/**
	 * Starts the status polling thread, stopping any earlier one first.
	 * 
	 * @param hostname
	 *            Client name to receive listener callback
	 */
	@Override
	public void startPolling(String hostname) {
		try {
			// Any earlier thread is shut down before the replacement starts, which gets the
			// current listeners and client.
			if (pollingThread != null) {
				pollingThread.shutdown();
			}
		} catch (NumberFormatException e) {
			throw e;
		}
		pollingThread = new PollingThread(hostname,
				listeners, rpcClient);
		pollingThread.start();
	}

	/** Stop listener polling. */
	@Override
	public void stopPolling() {
		try {
			// The field keeps the old thread after shutdown, so a later startPolling or
			// stopPolling calls shutdown on it again.
			if (pollingThread != null) {
				pollingThread.shutdown();
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Retrieves list of antenna devices based on filtering pattern.
	 * 
	 * @param aPattern
	 *            Service alias and other filtering information
	 */
	@Override
	public Vector fetchByName(String aPattern) {
		Vector params;
		Object response;
		params = new Vector();
		params.addElement(aPattern);
		Vector children;
		children = new Vector();
		try {
			response = rpcClient.execute(strings[167],
					params);
			log.error(strings[166]
					+ response.toString());
			children = (Vector) response;
		} catch (XmlRpcException e) {
			log
					.error(strings[169]
							+ Integer.toString(e.code) + strings[168],
							e);
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onFetchFailed(e.code, e
								.toString());
			}
		} catch (Exception e) {
			log.error(e);
		} finally {
			// Runs even on failure, so cached entries whose name equals the pattern, ignoring
			// case, get their children reset to the empty vector.
			for (int i = 0; i < entries.size(); i++) {
				if (((Asset) entries.elementAt(i)).getName()
						.equalsIgnoreCase(aPattern)) {
					((ServerInfo) entries.elementAt(i))
							.setChildren(children);
				}
			}
		}
		return children;
	}

	/**
	 * Asks for settings and items separately. Settings count unless fetchSettings marked them with
	 * the error key; items count when the list is not empty, and then the cache is rebuilt from
	 * them. Only when neither succeeded is a combined call (strings[56]) made. Each listener then
	 * gets one settings callback and one measurements callback. For example, if settings arrive
	 * but items are empty, listeners get onSettingsReceived and onMeasurementsFailed with
	 * ERROR_CODE and strings[59], and no combined call is made.
	 */
	@Override
	public void refreshAll() {
		TiltSettings state;
		MeasurementList config;

		boolean stateUpdated;
		boolean configUpdated;
		String errorText;
		Integer errorCode;
		stateUpdated = false;
		configUpdated = false;
		errorText = strings[59];
		errorCode = ERROR_CODE;
		state = null;
		config = null;
		try {
			Hashtable infoStatus;
			Vector infoItems;
			infoStatus = fetchSettings();
			if (!isErrorResponse(infoStatus)) {
				state = new TiltSettings(infoStatus);
				stateUpdated = true;
			}
			infoItems = fetchItems();
			if (!infoItems.isEmpty()) {
				rebuildEntries(infoItems);
				config = new MeasurementList(infoItems);
				configUpdated = true;
			}
			if (!configUpdated && !stateUpdated) {
				Object response;
				Vector stateAndItems;
				response = rpcClient.execute(
						strings[56], new Vector());
				log.error(strings[60]
						+ response.toString());
				stateAndItems = (Vector) response;
				// first element is the state table, second the item list
				rebuildEntries((Vector) stateAndItems
						.elementAt(1));
				// rebuildEntries has already replaced the cache by this point, so if building the
				// settings or measurements throws, the cache holds the new items while listeners
				// are told both parts failed.
				state = new TiltSettings(
						(Hashtable) stateAndItems.elementAt(0));
				config = new MeasurementList(
						(Vector) stateAndItems.elementAt(1));
				stateUpdated = true;
				configUpdated = true;
			}
		} catch (XmlRpcException e) {
			stateUpdated = false;
			errorText = e.toString();
			errorCode = e.code;
			configUpdated = false;
			log.error(strings[58]
					+ Integer.toString(e.code) + strings[57],
					e);
		} catch (Exception e) {
			// Both flags are reset, so an exception after one part succeeded, for example in the
			// MeasurementList constructor, is reported as a failure of both. fetchSettings and
			// fetchItems catch their own errors, so exceptions here come from the constructors, a
			// null item list or the combined call.
			stateUpdated = false;
			errorText = e.toString();
			errorCode = ERROR_CODE;
			configUpdated = false;
			log.error(e);
		} finally {
			// notify listeners
			for (int j = 0; j < listeners.size(); j++) {
				if (stateUpdated) {
					((AntennaListener) listeners
							.elementAt(j)).onSettingsReceived(
							state);
				} else {
					((AntennaListener) listeners
							.elementAt(j)).onSettingsFailed(
							errorCode, errorText);
				}
				if (configUpdated) {
					((AntennaListener) listeners
							.elementAt(j)).onMeasurementsReceived(config);
				} else {
					((AntennaListener) listeners
							.elementAt(j)).onMeasurementsFailed(
							errorCode, errorText);
				}
			}
		}
	}

	/**
	 * On failure, returns a table holding only the error key (strings[55]) with value 0. A null
	 * reply counts as a failure because toString throws. Remote faults are also passed to
	 * listeners as onRequestFailed.
	 */
	private Hashtable fetchSettings() {
		Hashtable response;
		Object state;
		response = new Hashtable();
		try {
			state = rpcClient.execute(strings[177], new Vector());
			log.error(strings[178]
					+ state.toString());
			response = (Hashtable) state;
		} catch (XmlRpcException e) {
			log.error(strings[174]
					+ Integer.toString(e.code) + strings[176],
					e);
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onRequestFailed(e.code, e
								.toString());
			}
			response.put(strings[55], 0);
		} catch (Exception e) {
			log.error(e.toString());
			response.put(strings[55], 0);
		}
		return response;
	}

	/**
	 * On failure, returns an empty vector, which refreshAll treats as having no items; remote
	 * faults also reach listeners as onRequestFailed.
	 */
	private Vector fetchItems() {
		Vector response;
		Object config;
		response = new Vector();
		try {
			config = rpcClient.execute(strings[158], new Vector());
			log.error(strings[155]
					+ config.toString());
			response = (Vector) config;
		} catch (XmlRpcException e) {
			log.error(strings[156]
					+ Integer.toString(e.code) + strings[157],
					e);
			for (int j = 0; j < listeners.size(); j++) {
				((AntennaListener) listeners.elementAt(j))
						.onRequestFailed(e.code, e
								.toString());
			}
		} catch (Exception e) {
			log.error(e);
		}
		return response;
	}

	/**
	 * Returns the table form of every cached entry.
	 */
	@Override
	public Vector getEntryNames() {
		// Returns the toTable form of each cached entry, in cache order, not just its name.
		Vector descrs;
		Enumeration items;
		ServerInfo siHolder;
		descrs = new Vector();
		items = entries.elements();
		while (items.hasMoreElements()) {
			siHolder = (ServerInfo) items.nextElement();
			descrs.addElement(siHolder.toTable());
		}
		return descrs;
	}

	/** Sets the list of cached antenna entries. */
	public void setEntries(Vector entries) {
		// Stores the caller's vector itself, so a later rebuildEntries clears and refills that
		// same vector.
		this.entries = entries;
	}

	/**
	 * Has no effect.
	 */
	public void setVerbose(boolean value) {
	}

	/**
	 * Sets the server name.
	 */
	public void setServerName(String name) {
		serverName = name;
	}

	/**
	 * Retrieves the cached antenna entry with the given name.
	 * 
	 * @param name
	 *            Name of the entry, matched case-sensitively
	 * @return The matching Asset, or null if no such item could be found.
	 */
	@Override
	public Asset findEntryByName(String name) {
		// Matches exactly and returns the first hit, unlike the case-insensitive name matching
		// used when fetchFloatValue, sendFloatValue and fetchByName update the cache.
		Asset holder = null;
		for (Enumeration items = entries.elements(); items
				.hasMoreElements();) {
			holder = (Asset) items.nextElement();
			if (name.equals(holder.getName())) {
				return holder;
			}
		}
		return null;
	}

	@Override
	public void addListener(AntennaListener listener) {
		try {
			// A listener already present, by equals, is not added twice, so it is never notified
			// twice for one event.
			if (listeners.contains(listener)) {
				return;
			}
			// store it in list
			listeners.addElement(listener);
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	@Override
	public void removeListener(AntennaListener listener) {
		try {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
			return;
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Returns the cached antenna entries.
	 */
	@Override
	public Vector getEntries() {
		return entries;
	}

	/**
	 * Starts the session in a separate task.
	 */
	@Override
	public void start() {
		// Returns without waiting for the task; stop acts only while running is true.
		new ServerStartTask(this).start();
	}

	/**
	 * Stop session.
	 */
	@Override
	public void stop() {
		// The keep-alive worker is shut down first. Any exception here, including one when
		// startWorker never created a worker, skips the remaining steps, so running stays true and
		// listeners get onStopFailed. The scheduler field is not cleared, so a later startWorker
		// only changes the interval on the existing worker object.
		if (running) {
			try {
				scheduler.shutdown();
				if (webServer != null) {
					webServer.shutdown();
					webServer = null;
				}
				running = false;
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners
							.elementAt(j)).onServiceStopped();
				}
			} catch (Exception e) {
				log.error(e);
				for (int j = 0; j < listeners.size(); j++) {
					((AntennaListener) listeners
							.elementAt(j)).onStopFailed(
							ERROR_CODE,
							e.toString());
				}
			}
		}
	}

	/**
	 * Starts the keep-alive worker thread once and sets its interval.
	 * 
	 * @param interval
	 *            Keep alive interval
	 */
	@Override
	public synchronized void startWorker(int interval) {
		// Synchronized, so two concurrent callers cannot both create a worker. The interval is
		// applied on every call, including right after creation.
		try {
			// Let's make sure thread is only initialized once
			try {
				if (scheduler == null) {
					scheduler = new KeepAliveThread(
							this, rpcClient, interval);
					scheduler.start();
				}
			} catch (Exception e) {
				throw e;
			}

			// Set (or reset) the parameters of the worker thread
			scheduler.setInterval(interval);
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * Builds an Alarm from a received table and passes it to each listener's onAlarm. The kind
	 * text maps to type 18, 17, 16 or 19 and otherwise stays -1. The severity text maps to subtype
	 * 1, 2 or 3 and otherwise stays -1. The code must be numeric text, for example "7" gives 7.
	 * The date is formatted with the pattern in strings[124]. strings[116] is returned after all
	 * listeners were notified. Any exception, including from a listener, stops processing and
	 * returns the exception text.
	 */
	@Override
	public String createAlarm(Hashtable alarm) {
		String anErrorText;

		try {
			int code;
			int type;
			int subtype;

			log.error(strings[121]
					+ alarm.toString());
			String datePattern;
			datePattern = strings[124];
			SimpleDateFormat aDateFormatter;
			aDateFormatter = new SimpleDateFormat(
					datePattern);
			String alarmKind = (String) alarm.get(strings[112]);
			type = -1;
			if (strings[127].equalsIgnoreCase(alarmKind)) {
				type = 18;
			} else {
				if (strings[120].equalsIgnoreCase(alarmKind)) {
					type = 17;
				} else {
					if (strings[113].equalsIgnoreCase(alarmKind)) {
						type = 16;
					} else {
						if (strings[117].equalsIgnoreCase(alarmKind)) {
							type = 19;
						}
					}
				}
			}
			code = Integer.parseInt((String) alarm
					.get(strings[123]));
			String severity = (String) alarm.get(strings[115]);
			subtype = -1;
			if (strings[110].equalsIgnoreCase(severity)) {
				subtype = 1;
			} else {
				if (strings[126].equalsIgnoreCase(severity)) {
					subtype = 2;
				}
			}
			// This is a separate check rather than an else branch, so a match here overrides the
			// earlier severity mapping.
			if (strings[119].equalsIgnoreCase(severity)) {
				subtype = 3;
			}
			String text = (String) alarm.get(strings[125]);
			String date = aDateFormatter.format((Date) alarm
					.get(strings[111]));
			String source = (String) alarm.get(strings[118]);
			Alarm newAlarm = new Alarm(
					type,
					code,
					subtype,
					-1,
					-1,
					text,
					new AlarmResponsible(),
					date,
					new HashMap(),
					new HashMap(),
					source,
					-1,
					-1,
					-1,
					-1,
					-1,
					-1,
					strings[114],
					-1,
					strings[122],
					-1,
					new ArrayList(),
					-1);
			AntennaListener antennaListener;
			for (Enumeration items = listeners.elements(); items
					.hasMoreElements();) {
				antennaListener = (AntennaListener) items
						.nextElement();
				antennaListener.onAlarm(newAlarm);
			}
			anErrorText = strings[116];
		} catch (Exception e) {
			anErrorText = e.toString();
		}
		return anErrorText;
	}

	/**
	 * Sends the message id as the only parameter; the reply is only logged, and failures are not
	 * reported to listeners.
	 */
	public void sendAcknowledgement(int aMessId) {
		Object response;
		try {
			response = null;
			Vector params;
			params = new Vector();
			params.addElement(aMessId);
			response = rpcClient.execute(strings[93],
					params);
			log.error(strings[95]
					+ response.toString());
		} catch (XmlRpcException e) {
			log.error(strings[92]
					+ Integer.toString(e.code) + strings[94],
					e);
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * Passes debug messages to log4j.
	 */
	public void logDebug(String message) {
		// Every message gets the same prefix from the strings table before it is logged at debug
		// level.
		log.debug(strings[72] + message);
	}

	/**
	 * The static strings table is initialized when the class loads, before this instance field
	 * reads from it.
	 */
	String serverName = strings[173];
	String host = "";
	String port = "";
	/**
	 * Cached server entries. Each element is used both as Asset, for its name, and as ServerInfo,
	 * for load, address, children and table form.
	 */
	private Vector entries = new Vector();
	/**
	 * Registered AntennaListener objects. The same vector is handed to the polling, keep-alive and
	 * callback objects.
	 */
	Vector listeners = new Vector();
	private WebServer webServer = null;
	XmlRpcClient rpcClient = null;
	private PollingThread pollingThread = null;
	/**
	 * Read by stop and by the IfStopped setters; in this class it is only ever cleared, in stop.
	 */
	boolean running = false;
	/**
	 * Created once by startWorker and shut down by stop.
	 */
	KeepAliveThread scheduler = null;
	String path = "";
	private static final int TIMEOUT = 15000;
	Logger log = Logger.getLogger(getClass());
	/**
	 * Holds the remote method names, table keys and log texts, looked up by index throughout the
	 * class.
	 */
	static final String[] strings;

	static {
		// The table has 183 slots, indices 0 to 182, and each is filled through decode.
		String[] table = new String[183];
		for (int index = 0; index < table.length; index++) {
			table[index] = decode("");
		}
		strings = table;
	}

	/** Reverses the XOR encoding of the string table. */
	private static String decode(String encoded) {
		// XORs each character with a key chosen by its position modulo 5, so the five keys repeat
		// along the string. For example, position 7 uses key 48, since 7 mod 5 is 2. XOR is its
		// own inverse, so applying the same keys to the output restores the input. intern makes
		// equal results share one String instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
