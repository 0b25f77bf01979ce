package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestListener;

/**
 * Receives the result of the battery backup scenario.
 */
public interface BatteryBackupSpec extends RequestListener {
}
