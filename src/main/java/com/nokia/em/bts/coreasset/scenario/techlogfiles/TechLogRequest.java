package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Describes a tech log download.
 */
public interface TechLogRequest {

	/** @return takes the fetched files */
	TechLogType getHandler();

	/** @return receives the events of the download */
	FileTransferListener getListener();

	/** @return what the BTS is asked to send */
	String getRemoteName();

	/** @return the local name of the download */
	String getLocalName();

	/** @return the log lines asked for */
	List<String> getFileNames();

	/** @return true: only the first file is taken */
	boolean isStopping();
}
