/*
 * Receives the outcome of each commissioning step: the fetched transfer infos, the file transfer
 * and the optional parse. Each step has a success method and a failure method that carries a code.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.util.List;

/**
 * Listener of the commissioning service.
 */
public interface CommissioningListener {

	/**
	 * @param infos file transfer infos of the BTS, or null when it sent none
	 */
	void transferInfosFetched(List infos);

	void transferInfoFetchFailed(int code);

	void fileTransferSucceeded();

	void fileTransferFailed(int code);

	void parsingSucceeded();

	void parsingFailed(int code);
}
