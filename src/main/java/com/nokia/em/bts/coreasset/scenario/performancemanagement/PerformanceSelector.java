package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Chooses the performance files to fetch and prepares each fetched file.
 */
public interface PerformanceSelector
{
    /**
     * @param fileName name of a file the BTS offers
     * @return true when the file is to be fetched
     */
    boolean acceptsFile(String fileName);

    /**
     * @param file the fetched file
     * @return the file to keep, or null
     */
    File processFile(File file);
}
