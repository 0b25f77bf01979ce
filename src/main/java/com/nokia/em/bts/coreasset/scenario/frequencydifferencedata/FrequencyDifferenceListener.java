package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the result of a frequency difference (status investigation) data scenario.
 */
public interface FrequencyDifferenceListener extends RequestListener {
}
