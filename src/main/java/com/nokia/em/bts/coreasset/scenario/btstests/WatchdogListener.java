/*
 * Timer listener that reports code 68 for the runner's unit to the runner's reporter, then
 * interrupts the runner's scenario on its BTS connection.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends a {@link BtsScenarioRunner} whose stop request the BTS did not answer in time.
 */
class WatchdogListener implements ActionListener {

	private final BtsScenarioRunner runner;

	WatchdogListener(BtsScenarioRunner runner) {
		this.runner = runner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		runner.reporter.reportUnitStatus(runner.unitId, 68);
		runner.btsConnection.interruptScenario(runner.scenarioId);
	}
}
