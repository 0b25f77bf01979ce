/*
 * Callback with one success method and one error method that carries a numeric code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a hardware reset ({@link InterruptibleHwScenario}).
 */
public interface HwResultHandler {

	void handleSuccess();

	/** @param code 85 snapshot mode, 87 no answer, 28 unexpected answer, else the BTS code */
	void handleError(int code);
}
