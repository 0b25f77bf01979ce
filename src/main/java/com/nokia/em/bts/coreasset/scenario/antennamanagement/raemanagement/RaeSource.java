package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOperation;

/**
 * Receives the result of a RAE source change run against the BTS.
 */
public interface RaeSource extends AntennaOperation {
}
