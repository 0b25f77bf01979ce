package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOperation;

/**
 * Receives the result of a RAE device operation run against the BTS.
 */
public interface RaeDevice extends AntennaOperation {
}
