package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a {@link HwCommandScenario} or a {@link HwRequestScenario}.
 */
class Starter extends AsyncTask {

	final HwCommandScenario command;

	final HwRequestScenario request;

	Starter(HwCommandScenario command) {
		this.command = command;
		this.request = null;
	}

	Starter(HwRequestScenario request) {
		this.command = null;
		this.request = request;
	}

	@Override
	protected Object execute() {
		return command != null ? command.execute() : request.execute();
	}

	@Override
	protected void cleanup() {
		if (command != null) {
			command.started = false;
		} else {
			request.started = false;
		}
	}
}
