/*
 * Callback with a completion message and a status text, both strings.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of the HW initialisation ({@link HwInitScenario}).
 */
public interface HwInitListener {

	void onCompleted(String message);

	void onStatus(String status);
}
