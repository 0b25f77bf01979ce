/*
 * Connects a PerformanceRequest to a PerformanceFileManager. The constructor builds a
 * PerformanceCache over the base path, with the request as the parser sink. start registers that
 * cache under the request's name and installs a fallback for unmatched files, and stop removes the
 * cache. In snapshot mode start only reports 85 and registers nothing. The connection, options and
 * mode arguments are accepted but not kept.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Fetches the performance files of one measurement: while it runs, the files the BTS announces for the
 * measurement are fetched by the <code>PerformanceFileManager</code> into the base folder and parsed into the
 * request.
 */
@SuppressWarnings("rawtypes")
public class PerformanceScenario implements Scenario
{
    private final Logger logger = Logger.getLogger(getClass());
    private final PerformanceRequest request;
    private final FileTransferListener listener;
    private final PerformanceFileManager manager;
    private final PerformanceCache cache;

    public PerformanceScenario(BtsConnection connection, PerformanceRequest request, FileTransferListener listener,
            PerformanceFileManager manager, String basePath, Map fileNames, boolean removeLocal, Destination mode)
    {
        // This shorter constructor passes null for options; nothing here reads options, so both
        // constructors build the same scenario.
        this(connection, request, null, listener, manager, basePath, fileNames, removeLocal, mode);
    }

    /**
     * @param options follows the notifications; the factory sets it on the manager
     */
    public PerformanceScenario(BtsConnection connection, PerformanceRequest request, PerformanceOptions options,
            FileTransferListener listener, PerformanceFileManager manager, String basePath, Map fileNames,
            boolean removeLocal, Destination mode)
    {
        this.request = request;
        this.listener = listener;
        this.manager = manager;
        // The request serves as the sink because PerformanceRequest extends the parser's Scenario
        // interface.
        this.cache = new PerformanceCache(new File(basePath), request, listener, fileNames, removeLocal);
    }

    /**
     * Registers the cache of the measurement, and the fallback for files of no registered measurement.
     */
    @Override
    public void start()
    {
        // The check comes before any registration, so a refused start leaves the manager
        // untouched.
        if (CoreAssetFactory.isSnapshotMode())
        {
            listener.onTransferError(85);
            return;
        }
        manager.putCache(request.getName(), cache);
        // The lambda captures this scenario's request and listener: an unmatched file is logged
        // with this measurement's name and reported as 28 through onError.
        manager.setFallback(() -> {
            logger.debug("no cache for a performance file of " + request.getName());
            listener.onError(28);
        });
        listener.onTransferStarted();
    }

    /**
     * Files of the measurement are no longer fetched.
     *
     * @return true
     */
    @Override
    public boolean stop()
    {
        // Only the cache entry is removed; the fallback installed by start stays in place.
        manager.removeCache(request.getName());
        return true;
    }
}
