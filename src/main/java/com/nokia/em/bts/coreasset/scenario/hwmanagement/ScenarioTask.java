/*
 * Adapts two lambdas to AsyncTask: execute hands off to the work callable, and cleanup runs the
 * done action, which each subclass uses to reset its scenario's flag. The runner itself holds no
 * other state.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.concurrent.Callable;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs the work of a HW scenario on its own thread, then lets the scenario run again: what the runners of the
 * HW scenarios share.
 */
class ScenarioTask extends AsyncTask {

	private final Callable<Object> work;

	private final Runnable done;

	ScenarioTask(Callable<Object> work, Runnable done) {
		this.work = work;
		this.done = done;
	}

	@Override
	protected Object execute() throws Exception {
		return work.call();
	}

	@Override
	protected void cleanup() {
		done.run();
	}
}
