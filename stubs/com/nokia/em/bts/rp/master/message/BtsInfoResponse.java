// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * The BTS's information: its id and the files it offers.
 */
public class BtsInfoResponse extends BaseMessage {

	private final int btsId;

	private final List<FileTransferInfo> fileTransferInfos;

	public BtsInfoResponse(int id, int btsId, List<FileTransferInfo> fileTransferInfos) {
		super(id);
		this.btsId = btsId;
		this.fileTransferInfos = fileTransferInfos;
	}

	public int getBtsId() {
		return btsId;
	}

	public List<FileTransferInfo> getFileTransferInfos() {
		return fileTransferInfos;
	}
}
