/*
 * Declares an XML-RPC client of the antenna server, covering connection settings, session start
 * and stop, a keep-alive worker, synchronous queries that return raw Vectors or values, refreshes,
 * and polling or a callback server for pushed status and alarms. Refreshes and failed or
 * asynchronous calls report only through registered AntennaListeners, so listeners must be added
 * before start or a refresh to see those results.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client of an antenna (ASCU) server reached over XML-RPC. Results of failed and asynchronous calls go to
 * the registered listeners.
 */
public interface AntennaServerApi {

	String getHost();

	void setHost(String host);

	void setHostIfStopped(String host);

	String getPort();

	void setPortIfStopped(String port);

	String getServerName();

	void addListener(AntennaListener listener);

	void removeListener(AntennaListener listener);

	/**
	 * Starts the session in a separate task; listeners get onStarted or onError.
	 */
	void start();

	void stop();

	void startWorker(int interval);

	String fetchIdentity();

	String fetchStatus();

	String fetchStatusText();

	String fetchDescription();

	int fetchErrorCount();

	Date fetchServerTime();

	String formatTimestamp(Date timestamp);

	Vector fetchInventory();

	Vector fetchAlarms();

	Vector fetchAllEntries();

	Vector fetchEntriesFor(String parent);

	Vector fetchChildren(String deviceId);

	Vector fetchByName(String pattern);

	String requestValue(String dataId);

	float fetchFloatValue(String dataId);

	float sendFloatValue(String dataId, float amount);

	void sendAcknowledgement(int messageId);

	Vector getEntries();

	Vector getEntryNames();

	Asset findEntryByName(String name);

	void refreshState();

	void refreshConfig();

	void refreshAll();

	void pushStatus(TiltSettings settings, MeasurementList items);

	void sendConfiguration(ConfigHeader header, ConfigEvent event);

	String startCallbackServer(int port, AntennaListener listener);

	void subscribeTo(String host);

	/**
	 * Status replies for the host arrive through the listeners repeatedly until stopPolling.
	 */
	void startPolling(String hostname);

	void stopPolling();

	/**
	 * Called by the server through the callback server.
	 */
	String createAlarm(Hashtable alarm);
}
