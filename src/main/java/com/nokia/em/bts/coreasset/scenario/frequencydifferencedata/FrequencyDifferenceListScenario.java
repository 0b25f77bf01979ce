/*
 * Sends a TypeNameMessage. When the answer is a FileInfoResponseMessage, its file infos become a
 * list of file names for FrequencyDifferenceTarget.onFilesListed; results and acknowledgements get
 * RequestScenario's usual handling.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.message.TypeNameMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileInfoResponseMessage;

/**
 * Asks the BTS for the names of its frequency difference data files; names that match the exclude pattern are
 * left out, and at most the given number of names is reported.
 */
public class FrequencyDifferenceListScenario extends RequestScenario {

	/**
	 * Zero or less means no limit, which is also the value left by the short constructor.
	 */
	private int fileNameLimit;
	private String excludePattern;

	public FrequencyDifferenceListScenario(BtsConnection connection, FrequencyDifferenceTarget listener, Destination target) {
		super(connection, listener, target);
	}

	public FrequencyDifferenceListScenario(BtsConnection connection, FrequencyDifferenceTarget listener, Destination target,
			int fileNameLimit, String excludePattern) {
		this(connection, listener, target);
		this.fileNameLimit = fileNameLimit;
		this.excludePattern = excludePattern;
	}

	@Override
	protected BtsMessage createRequest() {
		return new TypeNameMessage(scenarioId, target);
	}

	@Override
	protected boolean handleResponse(BtsMessage response) {
		if (!(response instanceof FileInfoResponseMessage)) {
			return false;
		}
		List<String> names = new ArrayList<String>();
		for (FileTransferInfo info : ((FileInfoResponseMessage) response).getFileInfos()) {
			// String.matches needs the whole name to match the regular expression; excluded names
			// do not count toward the limit.
			if (excludePattern != null && info.getFileName().matches(excludePattern)) {
				continue;
			}
			// Checked before adding, so with limit 2 and names a, b, c (none excluded) the list is
			// a, b and the loop stops at c.
			if (fileNameLimit > 0 && names.size() == fileNameLimit) {
				break;
			}
			names.add(info.getFileName());
		}
		((FrequencyDifferenceTarget) listener).onFilesListed(names);
		// An empty list is still reported, and onSuccess is not called for a listing.
		return true;
	}
}
