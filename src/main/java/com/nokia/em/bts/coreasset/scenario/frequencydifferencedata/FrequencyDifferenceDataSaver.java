/*
 * Requests data with a FrequencyDifferenceMessage that carries clId and userLabel. When the BTS
 * answers with a FileInfoResponseMessage, each listed file is downloaded in order through the
 * connection's transfer factory, and the start and success of each is reported to the
 * FileTransferListener. After the last file, the paths of the fetched files go back in a
 * FileListMessage and both listeners are told of completion. Other answers fall through to
 * RequestScenario.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileInfoResponseMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;

/**
 * Fetches the frequency difference data files the BTS offers and hands each saved file to the file transfer
 * listener; the fetched files are acknowledged to the BTS.
 */
public class FrequencyDifferenceDataSaver extends RequestScenario {

	private FileTransferListener fileHandler;
	/**
	 * clId and userLabel stay null when the four-argument constructor is used, and are then passed
	 * as null into the request.
	 */
	private String clId;
	private String userLabel;

	public FrequencyDifferenceDataSaver(BtsConnection connection, FileTransferListener fileHandler, FrequencyDifferenceListener listener,
			Destination target) {
		super(connection, listener, target);
		this.fileHandler = fileHandler;
	}

	public FrequencyDifferenceDataSaver(BtsConnection connection, FileTransferListener fileHandler, FrequencyDifferenceListener listener,
			Destination target, String clId, String userLabel) {
		this(connection, fileHandler, listener, target);
		this.clId = clId;
		this.userLabel = userLabel;
	}

	@Override
	protected BtsMessage createRequest() {
		return new FrequencyDifferenceMessage(scenarioId, clId, userLabel, target);
	}

	@Override
	protected boolean handleResponse(BtsMessage response) {
		if (!(response instanceof FileInfoResponseMessage)) {
			return false;
		}
		List<String> fetched = new ArrayList<String>();
		try {
			for (FileTransferInfo info : ((FileInfoResponseMessage) response).getFileInfos()) {
				FileTransferHandler transfer = connection.getFileTransferFactory().createTransfer();
				transfer.setFileInfo(info);
				fileHandler.onTransferStarted();
				// Returns the stored file once the transfer is done; a failure throws
				// FileTransferException and ends the loop. With three files and the second
				// failing, the first was already reported as succeeded and no FileListMessage is
				// sent.
				File file = transfer.transfer(fileHandler);
				fetched.add(info.getPath());
				fileHandler.onTransferSucceeded(file.getPath());
			}
		} catch (FileTransferException e) {
			log.error(e.getMessage());
			fileHandler.onTransferError(e.getCode());
			listener.onFailure(e.getCode());
			// True keeps RequestScenario from adding its own code 28 after the failure was
			// reported.
			return true;
		}
		connection.sendToBTS(new FileListMessage(scenarioId, fetched));
		// The reply to the file list is awaited for up to three seconds, but its value is not
		// looked at; success is reported either way.
		connection.receiveFromBTS(scenarioId, 3000L);
		fileHandler.onCompleted();
		listener.onSuccess();
		return true;
	}
}
