/*
 * Scenario that only holds the settings OperationTask works with: the connection, the
 * FileOperationSpec callback, the BTS id, the timeout and a fixed BTS destination. start() hands
 * the scenario to a new OperationTask and returns at once. The fields are package-private so that
 * task can read them. stop() always declines, so a run ends through its timeout.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * <p>
 * File operation that the BTS runs for as long as it keeps sending keep-alive or progress messages within the
 * timeout, and ends with the resulting setting.
 * </p>
 * <p>
 * The work is run asynchronously by the <code>OperationTask</code> class.
 * </p>
 */
public class FileOperationLimitScenario implements Scenario
{
    final Logger log;
    final BtsConnection connection;
    final FileOperationSpec callback;
    final int btsId;
    final long timeout;
    /**
     * Every run of this scenario targets the BTS destination; no constructor can change it.
     */
    final BtsMessage.Destination mode = BtsMessage.Destination.BTS;

    public FileOperationLimitScenario(BtsConnection connection, FileOperationSpec callback, int btsId, long timeout)
    {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.btsId = btsId;
        this.timeout = timeout;
    }

    public FileOperationLimitScenario(BtsConnection connection, FileOperationSpec callback, int btsId, long timeout, long failTimeout)
    {
        this(connection, callback, btsId, timeout);
    }

    @Override
    public void start()
    {
        // Each start creates a separate task, so calling start twice runs the operation twice.
        new OperationTask(this).start();
    }

    /**
     * The scenario ends on its own timeout.
     * 
     * @return false
     */
    @Override
    public boolean stop()
    {
        return false;
    }
}
