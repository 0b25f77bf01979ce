/*
 * Async task that runs the transfer's execute with the transfer's own timeout field and returns
 * its result as the task result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * <p>
 * Used to execute <code>FileTransfer</code>.
 * </p>
 */
class FileTransferTask extends AsyncTask
{
    final FileTransfer scenario;

    FileTransferTask(FileTransfer scenario)
    {
        this.scenario = scenario;
    }

    protected Object execute()
    {
        return scenario.execute(scenario.timeout);
    }
}
