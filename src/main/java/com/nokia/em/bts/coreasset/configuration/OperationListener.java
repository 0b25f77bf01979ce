/*
 * For one operation, requestAccepted or requestRejected reports the BTS's first answer.
 * operationFailed or operationCompleted reports the end, and operationFailed also covers failures
 * that occur before or without an answer.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Listener of an operation that a configuration object runs on the BTS.
 */
public interface OperationListener {

	/**
	 * The BTS accepted the request.
	 */
	void requestAccepted();

	/**
	 * The BTS refused the request.
	 * 
	 * @param reason result code of the BTS
	 */
	void requestRejected(int reason);

	/**
	 * @param code result code
	 */
	void operationFailed(int code);

	void operationCompleted();
}
