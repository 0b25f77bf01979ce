package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeSettingsMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOperation;

/**
 * Receives the RAE settings the BTS reports.
 */
public interface RaeTarget extends AntennaOperation {

    /**
     * The BTS answered with its RAE settings.
     * @param settings entries, unit fields and ranges of the RAE
     */
    void onSettings(RaeSettingsMessage settings);
}
