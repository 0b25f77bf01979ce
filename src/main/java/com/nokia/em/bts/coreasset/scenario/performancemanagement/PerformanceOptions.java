package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Follows the handling of the performance file notifications of the BTS.
 */
public interface PerformanceOptions
{
    /** A notification is being handled. */
    void processingStarted();

    /** All files of the notification are handled. */
    void processingFinished();

    /**
     * @param subscriberId the subscriber the file belongs to
     * @param file the fetched file
     */
    void fileReceived(String subscriberId, File file);
}
