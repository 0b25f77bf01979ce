package com.nokia.em.bts.coreasset.scenario.batterybackup;

/**
 * Receives the result of the battery backup scenario.
 */
public interface BatteryBackupSpec {

	/**
	 * The BTS took the request on.
	 */
	void onSuccess();

	/**
	 * The request failed with the given code.
	 */
	void onFailure(int code);
}
