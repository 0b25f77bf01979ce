package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOperation;

/**
 * Receives the result of a RAE setting run against the BTS.
 */
public interface RaeSetting extends AntennaOperation {
}
