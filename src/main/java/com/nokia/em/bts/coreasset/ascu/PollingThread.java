/*
 * Daemon thread that builds one parameter vector holding the host name and reuses it. It fires an
 * asynchronous call every two seconds without waiting for the reply, so several calls can be
 * outstanding at once, and each call gets a fresh TiltStatusCallback over the shared listener
 * vector.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Asks the antenna server for the service status of a host every two seconds; each reply goes to the
 * listeners through a <tt>TiltStatusCallback</tt>. Ends on shutdown.
 */
class PollingThread extends Thread {

	private static final int POLL_INTERVAL_MS = 2000;

	private final String hostname;
	private final Vector listeners;
	private final XmlRpcClient rpcClient;
	private volatile boolean stopped;

	PollingThread(String hostname, Vector listeners, XmlRpcClient rpcClient) {
		this.hostname = hostname;
		this.listeners = listeners;
		this.rpcClient = rpcClient;
		setDaemon(true);
	}

	void shutdown() {
		stopped = true;
		interrupt();
	}

	@Override
	public void run() {
		Vector params = new Vector();
		params.addElement(hostname);
		// The interrupt in shutdown wakes the sleep, so the thread ends without waiting out the
		// interval.
		while (!stopped) {
			rpcClient.executeAsync(AntennaServerClient.strings[8], params, new TiltStatusCallback(listeners));
			try {
				Thread.sleep(POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
