/*
 * Callback that a timer calls through TimeoutTask once the test's time has run out.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A running test that its timer stops when its time is up.
 */
public interface Stoppable {

	void onTimeout();
}
