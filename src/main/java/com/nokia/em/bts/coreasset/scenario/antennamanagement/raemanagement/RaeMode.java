package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOperation;

/**
 * Receives the result of a RAE mode change run against the BTS.
 */
public interface RaeMode extends AntennaOperation {
}
