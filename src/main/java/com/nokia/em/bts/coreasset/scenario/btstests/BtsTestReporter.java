package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the results of the BTS test runs and test cycles the scenario factory creates.
 */
public interface BtsTestReporter extends ScenarioReporter2 {
}
