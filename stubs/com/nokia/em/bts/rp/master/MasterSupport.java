// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotRecorder;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.comm.ftp.FtpService;

/**
 * Static access to the master: connections, snapshot state and shared services.
 */
public final class MasterSupport {

	/** Separator of the parts of a path. */
	public static final String DEFAULT_KEY = "/";

	private static final TimeService timeService = new TimeService() {
	};

	private static final List<SnapshotObserver> snapshotObservers = new CopyOnWriteArrayList<SnapshotObserver>();

	private static volatile boolean enabled;

	private static volatile boolean snapshotMode;

	private static volatile SnapshotRecorder snapshotRecorder;

	private static volatile FtpService ftpService;

	private static volatile URL serverUrl;

	private MasterSupport() {
	}

	public static void setEnabled(boolean enabled) {
		MasterSupport.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setSnapshotRecorder(SnapshotRecorder snapshotRecorder) {
		MasterSupport.snapshotRecorder = snapshotRecorder;
	}

	public static TimeService getTimeService() {
		return timeService;
	}

	/**
	 * @param local whether the BTS is reached locally
	 * @return a new, started connection
	 */
	public static BtsConnection createConnection(boolean local) {
		BTSConnectionImpl connection = new BTSConnectionImpl(null, local);
		connection.start();
		return connection;
	}

	public static FtpService getFtpService() {
		return ftpService;
	}

	public static void setFtpService(FtpService ftpService) {
		MasterSupport.ftpService = ftpService;
	}

	public static void addSnapshotObserver(SnapshotObserver observer) {
		snapshotObservers.add(observer);
	}

	public static void removeSnapshotObserver(SnapshotObserver observer) {
		snapshotObservers.remove(observer);
	}

	/**
	 * Drops the observers and services set so far.
	 */
	public static void release() {
		snapshotObservers.clear();
		snapshotRecorder = null;
		ftpService = null;
		enabled = false;
	}

	public static boolean isSnapshotMode() {
		return snapshotMode;
	}

	public static void setSnapshotMode(boolean snapshotMode) {
		MasterSupport.snapshotMode = snapshotMode;
	}

	public static URL getServerUrl() {
		return serverUrl;
	}

	public static void setServerUrl(URL serverUrl) {
		MasterSupport.serverUrl = serverUrl;
	}
}
