/*
 * Wraps a background VswrMonitorTask behind the start/stop scenario interface. The constructors
 * hand the connection, cell ids, listener, destination and an optional dlearfcn to a new task,
 * where the dlearfcn becomes the task's priority. start launches the task unless it is already
 * running, and stop asks it to send the stop request and then wait for the final result.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

/**
 * Monitors VSWR measurement results.
 */
public class VswrMonitor implements Scenario {
	private VswrMonitorTask monitor;
	private static final String alreadyRunningMessage;


	public VswrMonitor(BtsConnection connection, List<Integer> cellIds, StatusListener listener, BtsMessage.Destination destination) {
		// Passing -1 makes the task send its start message without a priority field, because it
		// only adds one for values of zero or more.
		this(connection, cellIds, -1, listener, destination);
	}
	
	
	public VswrMonitor(BtsConnection connection, List<Integer> cellIds, int dlearfcn, StatusListener listener, BtsMessage.Destination destination) {
		boolean flag = WatchdogTimer.controlFlag;
		 monitor = new VswrMonitorTask(connection, cellIds, dlearfcn, listener, destination);
		if (CoreAssetFactory.controlCounter != 0)
			WatchdogTimer.controlFlag = !flag;
	}
	
	
	@Override
	public void start() {
		// A second start while the task is still running throws instead of launching a second run.
		if (monitor.isRunning())
			throw new IllegalStateException(alreadyRunningMessage);
		monitor.start();
	}
	
	
	@Override
	public boolean stop() {
		// Note: once stopMonitoring method is called, the thread keeps waiting
		// for the final result of the measurement, until the watchdog's timeout.
		monitor.stopMonitoring();
		// This is always true, because completion or failure is reported later through the
		// listener.
		return true;
	}
	static {
		// Text is stored XOR-encoded with a five-value rotating key
		char[] encoded = "".toCharArray();
		int tmpKey = 0;
		if (encoded.length > 0)
		do {
			int key;
			switch (tmpKey % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 20;
				break;
			}
			encoded[tmpKey] = (char) (encoded[tmpKey] ^ key);
			tmpKey = tmpKey + 1;
		} while (tmpKey < encoded.length);
		alreadyRunningMessage = new String(encoded).intern();
	}
}
