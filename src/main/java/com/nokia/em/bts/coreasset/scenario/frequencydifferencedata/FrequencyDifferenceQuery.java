package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the result of fetching the frequency difference data of one target.
 */
public interface FrequencyDifferenceQuery extends FrequencyDifferenceListener {
}
