// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * Notification of the BTS that performance files are ready.
 */
public class PerformanceNotification extends BaseMessage {

	private final FileTransferInfo[] files;

	public PerformanceNotification(int id, FileTransferInfo[] files) {
		super(id);
		this.files = files;
	}

	public FileTransferInfo[] getFiles() {
		return files;
	}
}
