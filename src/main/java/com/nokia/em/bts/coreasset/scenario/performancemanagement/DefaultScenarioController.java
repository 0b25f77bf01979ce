/*
 * A PerformanceSelector that lets everything through: acceptsFile accepts every name, and
 * processFile returns the same File and never null.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Fetches every performance file and keeps it as fetched.
 */
public class DefaultScenarioController implements PerformanceSelector
{
    public boolean acceptsFile(String fileName)
    {
        return true;
    }

    public File processFile(File file)
    {
        return file;
    }
}
