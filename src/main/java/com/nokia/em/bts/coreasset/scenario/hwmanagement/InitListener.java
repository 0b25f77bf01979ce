/*
 * Two onResult overloads separate a successful read, carrying HwParams, from a failure carrying
 * only a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the HW configuration of the BTS ({@link InitScenario}).
 */
public interface InitListener {

	void onResult(HwParams params);

	/** @param code 85 snapshot mode, 68 acknowledged only, 28 unexpected answer or none */
	void onResult(int code);
}
