package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Commissioning of a BTS: fetches the BTS info and transfers a commissioning file to the BTS.
 */
public interface CommissioningService {

	/**
	 * Fetches the BTS info; the result goes to the listener.
	 */
	void startBtsInfoFetch(CommissioningListener listener);

	/**
	 * Offers the file at <code>transferInfo.getFilePath()</code> to the BTS and, when <code>parse</code> is
	 * true, asks the BTS to parse it; the results go to the listener.
	 */
	void startFileTransfer(CommissioningListener listener, FileTransferInfo transferInfo,
			FileTransferListener fileTransferListener, boolean parse);

	/**
	 * @return the file transfer settings selected from the last BTS info, or null
	 */
	FileTransferInfo getTransferInfo();
}
