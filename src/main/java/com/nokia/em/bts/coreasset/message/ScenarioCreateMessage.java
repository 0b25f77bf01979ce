/*
 * Creates a licence file transfer scenario, carrying a FileTransferInfo reference that is stored
 * as given and sent to the chosen destination.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a licence file transfer scenario.
 */
public class ScenarioCreateMessage extends BtsMessage {

	private final FileTransferInfo fileInfo;

	public ScenarioCreateMessage(int scenarioId, FileTransferInfo fileInfo, Destination destination) {
		super(scenarioId, destination);
		this.fileInfo = fileInfo;
	}
}
