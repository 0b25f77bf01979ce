// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * Answer of the BTS with the files it offers.
 */
public class FileInfoResponseMessage extends BaseMessage {

	private final int resultCode;

	private final List<FileTransferInfo> fileInfos;

	public FileInfoResponseMessage(int id, int resultCode, List<FileTransferInfo> fileInfos) {
		super(id);
		this.resultCode = resultCode;
		this.fileInfos = fileInfos;
	}

	public int getResultCode() {
		return resultCode;
	}

	public List<FileTransferInfo> getFileInfos() {
		return fileInfos;
	}
}
