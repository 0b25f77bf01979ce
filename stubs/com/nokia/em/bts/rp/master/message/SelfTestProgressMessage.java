// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * Progress of a self test, with the result files to fetch.
 */
public class SelfTestProgressMessage extends BaseMessage {

	private final int status;

	private final List<FileTransferInfo> files;

	private final boolean last;

	public SelfTestProgressMessage(int id, int status, List<FileTransferInfo> files, boolean last) {
		super(id);
		this.status = status;
		this.files = files;
		this.last = last;
	}

	public int getStatus() {
		return status;
	}

	public List<FileTransferInfo> getFiles() {
		return files;
	}

	public boolean isLast() {
		return last;
	}
}
