/*
 * Same shape as the other HW result callbacks, except that no answer is reported as 62 rather than
 * 87.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a BTS query ({@link BtsQueryScenario}).
 */
public interface ScenarioController {

	void onSuccess();

	/** @param code 85 snapshot mode, 62 no answer, 28 unexpected answer, else the status code */
	void onError(int code);
}
