/*
 * Daemon thread, so it never keeps the JVM running. Each cycle sleeps, calls one server method,
 * and treats a non-negative integer reply as alive and anything else, including an exception, as
 * not alive. The client is told only when that state changes, starting from isRunning as read when
 * the thread starts.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Probes the antenna server every interval, as the client's start does, and tells the client's listeners
 * when the server stops answering (onStopped) and when it answers again (onStarted). Ends on shutdown or
 * interrupt.
 */
class KeepAliveThread extends Thread {

	private final AntennaServerClient client;
	private final XmlRpcClient rpcClient;
	/**
	 * volatile, so a setInterval from another thread takes effect at the next sleep.
	 */
	private volatile int interval;
	private volatile boolean stopped;

	KeepAliveThread(AntennaServerClient client, XmlRpcClient rpcClient, int interval) {
		this.client = client;
		this.rpcClient = rpcClient;
		this.interval = interval;
		setDaemon(true);
	}

	void setInterval(int interval) {
		this.interval = interval;
	}

	void shutdown() {
		stopped = true;
		interrupt();
	}

	@Override
	public void run() {
		boolean alive = client.isRunning();
		while (!stopped) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
			boolean answered;
			try {
				answered = Integer.parseInt(rpcClient.execute(AntennaServerClient.strings[139], new Vector()).toString()) >= 0;
			} catch (Exception e) {
				client.log.debug(e);
				answered = false;
			}
			// Checked again after the call, which can block, so a shutdown during it sends no
			// notification.
			if (stopped) {
				return;
			}
			if (answered != alive) {
				alive = answered;
				if (alive) {
					client.notifyStarted();
				} else {
					client.notifyStopped();
				}
			}
		}
	}
}
