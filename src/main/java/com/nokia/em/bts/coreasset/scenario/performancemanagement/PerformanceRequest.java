package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.Scenario;

/**
 * A measurement whose performance files are fetched: it names the cache of its files and takes the measured
 * values read from them.
 */
public interface PerformanceRequest extends Scenario
{
    /**
     * @return name of the measurement, the cache id in the paths of its files
     */
    String getName();
}
