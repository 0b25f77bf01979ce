package com.nokia.em.bts.coreasset.scenario;

/**
 * Operation run against a BTS: started once, stopped on request.
 * 
 */
public interface Scenario {

	/**
	 * Starts the scenario.
	 */
	void start();

	/**
	 * Stops the scenario.
	 * 
	 * @return true if the scenario was running
	 */
	boolean stop();
}
