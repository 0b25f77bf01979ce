/*
 * One runner class serves two scenario types through overloaded constructors; each one resets that
 * scenario's started flag in cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Runs a {@link HwCommandScenario} or a {@link HwRequestScenario}.
 */
class Starter extends ScenarioTask {

	Starter(HwCommandScenario command) {
		super(command::execute, () -> command.started = false);
	}

	Starter(HwRequestScenario request) {
		super(request::execute, () -> request.started = false);
	}
}
