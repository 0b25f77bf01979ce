package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Receives the events and the status of a tech log download.
 */
public interface TechLogController extends FileTransferListener {

	/** The download starts: the first file is announced. */
	void begin();

	/**
	 * @param fileName file the BTS sends
	 * @param size its size
	 */
	void onData(String fileName, long size);

	/**
	 * @param fileName file that could not be fetched
	 */
	void onError(String fileName);

	/**
	 * @param status status code (68 Ack or timeout, 28 unexpected answer)
	 */
	void setStatus(int status);

	/** The download was stopped. */
	void stop();
}
