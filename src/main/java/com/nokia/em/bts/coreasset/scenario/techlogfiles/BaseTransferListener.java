/*
 * FileTransferListener that passes onData, onError and onProgress unchanged to the wrapped
 * listener. Because the class is not final, a subclass can replace one callback and inherit the
 * forwarding of the others.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Hands the events of one file transfer on to another listener.
 */
class BaseTransferListener implements FileTransferListener {

	/**
	 * Must be non-null, because every callback dereferences it.
	 */
	private final FileTransferListener listener;

	BaseTransferListener(FileTransferListener listener) {
		this.listener = listener;
	}

	/**
	 * @param fileName file being fetched
	 * @param size bytes fetched
	 */
	public void onData(String fileName, long size) {
		listener.onData(fileName, size);
	}

	public void onError(int code) {
		listener.onError(code);
	}

	public void onProgress(float progress) {
		listener.onProgress(progress);
	}
}
