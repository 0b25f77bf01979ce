/*
 * Callback contract for a remote self test: a start, a completion, or an int error code.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Receives the outcome of starting a remote self test.
 */
public interface TestListener {

	void onStart();

	void onComplete();

	/** 0 the BTS refused the test (any code but 34), 1 acknowledged only, 2 no reply while the BTS stayed connected. */
	void onError(int code);
}
