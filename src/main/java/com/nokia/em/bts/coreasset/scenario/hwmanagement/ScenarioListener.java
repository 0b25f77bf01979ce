/*
 * Outcome callbacks for HwCommandScenario; its failure codes match the ones HwUnit and
 * ScenarioCallback document.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW command ({@link HwCommandScenario}).
 */
public interface ScenarioListener {

	void onSuccess();

	/** @param code 85 snapshot mode, 68 acknowledged only, 87 no answer, 28 unexpected answer, else the BTS code */
	void onFailure(int code);
}
