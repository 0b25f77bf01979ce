package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaSetting;

/**
 * Receives the results of the queries and operations on an antenna line device.
 */
public interface AntennaTarget extends AntennaOperation {

    /**
     * The BTS answered a query with the device's settings.
     * @param settings settings of the antenna line device
     */
    void onSettings(AntennaSetting settings);
}
