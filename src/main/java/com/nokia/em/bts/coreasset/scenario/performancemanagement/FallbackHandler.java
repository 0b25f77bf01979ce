/*
 * A functional interface with one no-argument method, so a lambda can implement it.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Handles a performance file for which no cache is registered.
 */
public interface FallbackHandler
{
    void handleUnknownCache();
}
