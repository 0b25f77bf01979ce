/*
 * Starts the transfer of the file that a FileTransferInfo describes, with an overwrite switch. The
 * FileTransferInfo reference is stored as given, and the two constructors differ only in whether a
 * Destination is passed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start the transfer of a file to the BTS.
 */
public class FileTransferStartMessage extends BtsMessage {

	private final boolean overwrite;
	private final FileTransferInfo fileInfo;

	public FileTransferStartMessage(int scenarioId, boolean overwrite, FileTransferInfo fileInfo) {
		super(scenarioId);
		this.overwrite = overwrite;
		this.fileInfo = fileInfo;
	}

	public FileTransferStartMessage(int scenarioId, boolean overwrite, FileTransferInfo fileInfo, Destination destination) {
		super(scenarioId, destination);
		this.overwrite = overwrite;
		this.fileInfo = fileInfo;
	}
}
