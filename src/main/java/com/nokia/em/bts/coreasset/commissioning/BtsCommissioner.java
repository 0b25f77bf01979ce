/*
 * Implements the commissioning service by starting a new task for each request and returning at
 * once. Each task is given this object, so it can use the logger, the connection and the
 * transferInfo field that getTransferInfo reads.
 */
package com.nokia.em.bts.coreasset.commissioning;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Commissioning service over a BTS connection; each request runs as its own task.
 */
public class BtsCommissioner implements CommissioningService {

	static int state;

	final Logger logger = Logger.getLogger(getClass());

	final BtsConnection scenarioController;

	/**
	 * volatile, so a value stored by another thread is seen by getTransferInfo without locking.
	 */
	volatile FileTransferInfo transferInfo;

	public BtsCommissioner(final BtsConnection btsConnection) {
		this.scenarioController = btsConnection;
	}

	@Override
	public void startBtsInfoFetch(final CommissioningListener listener) {
		new FetchBtsInfoTask(this, listener).start();
	}

	@Override
	public void startFileTransfer(final CommissioningListener listener, final FileTransferInfo info,
			final FileTransferListener fileTransferListener, final boolean parse) {
		new FileTransferTask(this, listener, info, fileTransferListener, parse).start();
	}

	@Override
	public FileTransferInfo getTransferInfo() {
		return transferInfo;
	}
}
