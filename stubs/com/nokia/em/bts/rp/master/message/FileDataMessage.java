// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * A data file the BTS has ready, with the files to fetch.
 */
public class FileDataMessage extends BaseMessage {

	private final int status;

	private final String fileName;

	private final long size;

	private final List<FileTransferInfo> files;

	private final boolean complete;

	public FileDataMessage(int id, int status, String fileName, long size, List<FileTransferInfo> files, boolean complete) {
		super(id);
		this.status = status;
		this.fileName = fileName;
		this.size = size;
		this.files = files;
		this.complete = complete;
	}

	public int getStatus() {
		return status;
	}

	public String getFileName() {
		return fileName;
	}

	public long getSize() {
		return size;
	}

	public List<FileTransferInfo> getFiles() {
		return files;
	}

	public boolean isComplete() {
		return complete;
	}
}
