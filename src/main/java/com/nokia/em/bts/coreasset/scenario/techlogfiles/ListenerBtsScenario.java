/*
 * Maps TechLogController callbacks onto FileTransferListener ones: begin becomes
 * onTransferStarted, stop becomes onCompleted, and setStatus becomes onTransferError. A per-file
 * error becomes onResultFailure with code 37, and the remaining callbacks pass straight through.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Hands the events of a tech log download to a <code>FileTransferListener</code>.
 */
class ListenerBtsScenario implements TechLogController {

	private final FileTransferListener listener;

	ListenerBtsScenario(FileTransferListener listener) {
		this.listener = listener;
	}

	public void begin() {
		listener.onTransferStarted();
	}

	public void onData(String fileName, long size) {
		// The size is cast to int, so values above 2147483647 wrap. The third argument is always
		// 0.
		listener.onFileStatus(fileName, (int) size, 0);
	}

	public void onError(String fileName) {
		listener.onResultFailure(37, fileName);
	}

	public void onError(int code) {
		listener.onError(code);
	}

	public void setStatus(int status) {
		listener.onTransferError(status);
	}

	public void stop() {
		listener.onCompleted();
	}

	public void onProgress(float progress) {
		listener.onProgress(progress);
	}

	public void onTransferSucceeded(String file) {
		listener.onTransferSucceeded(file);
	}
}
