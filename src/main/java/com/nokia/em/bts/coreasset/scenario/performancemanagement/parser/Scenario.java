package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/**
 * Takes the measured values that <code>PerformanceParser</code> reads from a performance file.
 */
public interface Scenario
{
    /**
     * @param time end time of the measurement
     * @param moClass class of the measured object
     * @param moDn distinguished name of the measured object
     * @param name name of the measured value
     * @param value the value
     */
    void addMeasurement(Date time, String moClass, String moDn, String name, String value);
}
