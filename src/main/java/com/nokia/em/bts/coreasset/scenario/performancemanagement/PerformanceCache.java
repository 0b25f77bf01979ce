/*
 * Parses the fetched performance files of one measurement into its sink and reports each outcome
 * to a FileTransferListener. start creates the destination folder and marks the cache active.
 * addFile parses a file, records its path for the subscriber, notifies success and, if configured,
 * deletes the file. The busy and active flags are read and written under the object's lock, but
 * parsing runs outside it, so isBusy callers do not wait for a parse to finish.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceParser;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.Scenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * The performance files of one measurement: they are fetched into its folder and parsed into the
 * measurement's sink.
 */
@SuppressWarnings( { "rawtypes", "unchecked" })
public class PerformanceCache
{
    private final Logger logger = Logger.getLogger(getClass());
    private final File destination;
    private final PerformanceParser parser;
    private final FileTransferListener listener;
    // Raw Map owned by the caller; addFile puts subscriberId to path entries into it.
    private final Map fileNames;
    private final boolean removeLocal;
    // Only start sets this flag; no method here sets it back to false.
    private boolean active;
    private boolean busy;

    /**
     * @param destination folder the files are fetched into
     * @param sink takes the measured values
     * @param listener told about each file
     * @param fileNames gets the local path of the last file of each subscriber
     * @param removeLocal true: a file is deleted once parsed
     */
    PerformanceCache(File destination, Scenario sink, FileTransferListener listener, Map fileNames, boolean removeLocal)
    {
        this.destination = destination;
        this.parser = new PerformanceParser(sink);
        this.listener = listener;
        this.fileNames = fileNames;
        this.removeLocal = removeLocal;
    }

    synchronized boolean isBusy()
    {
        return busy;
    }

    synchronized boolean isActive()
    {
        return active;
    }

    /** Files are coming: the folder is made ready. */
    synchronized void start()
    {
        destination.mkdirs();
        active = true;
    }

    // Same as start: mkdirs leaves an existing folder as it is, so calling this again is harmless.
    synchronized void restart()
    {
        start();
    }

    File getDestination()
    {
        return destination;
    }

    /**
     * Parses a fetched file into the sink.
     */
    void addFile(String subscriberId, File file)
    {
        synchronized (this)
        {
            busy = true;
        }
        try
        {
            parser.parse(file);
            // The path is recorded only after parse succeeds, so a file that fails to parse never
            // replaces the subscriber's last good path.
            fileNames.put(subscriberId, file.getPath());
            listener.onTransferSucceeded(file.getPath());
            if (removeLocal)
            {
                // Deletion comes after the listener call, so the listener is told while the file
                // is still on disk.
                file.delete();
            }
        }
        catch (Exception e)
        {
            logger.warn("parsing " + file + " failed", e);
            // An exception from parsing, recording or notifying ends up here as code 37, and the
            // steps after it are skipped, including deletion.
            reportError(37);
        }
        finally
        {
            synchronized (this)
            {
                // Because this is in finally, busy is cleared even if reportError throws.
                busy = false;
            }
        }
    }

    /**
     * @param code 10 the file could not be fetched, 37 it could not be parsed
     */
    void reportError(int code)
    {
        listener.onTransferError(code);
    }
}
