/*
 * Sends a single file operation request and turns the BTS answer into one FileOperationOptions
 * call. The public constructors differ only in the message fields. Each stores a function that
 * builds the message from the scenario id, because that id exists only after the task has created
 * the scenario. start() runs performOperation() on an AsyncTask whose cleanup deletes the
 * scenario, and stop() declines.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.function.IntFunction;

import org.apache.log4j.Logger;

/**
 * <p>
 * Sends one file operation request to the BTS and reports its result to the <code>FileOperationOptions</code>.
 * </p>
 */
public class FileOperationRequest implements Scenario
{
    final Logger log = Logger.getLogger(getClass());
    final BtsConnection connection;
    private final FileOperationOptions callback;
    /**
     * Set by the constructor and applied once per run to the newly created scenario id.
     */
    private final IntFunction<BtsMessage> request;
    private int scenarioId;

    private FileOperationRequest(BtsConnection connection, FileOperationOptions callback, IntFunction<BtsMessage> request)
    {
        this.connection = connection;
        this.callback = callback;
        this.request = request;
    }

    public FileOperationRequest(BtsConnection connection, FileOperationOptions callback, int type, String name, boolean flag,
            BtsMessage.Destination target)
    {
        // The message class is written out in full because it has the same simple name as this
        // scenario class, which the short name would refer to.
        this(connection, callback, id -> new com.nokia.em.bts.coreasset.message.FileOperationRequest(id, type, name, flag, target));
    }

    public FileOperationRequest(BtsConnection connection, FileOperationOptions callback, int type, String name, boolean flag,
            String first, String second, String third, long value, BtsMessage.Destination target)
    {
        this(connection, callback, id -> new com.nokia.em.bts.coreasset.message.FileOperationRequest(id, type, name, flag, first,
                second, third, value, target));
    }

    public FileOperationRequest(BtsConnection connection, FileOperationOptions callback, int type, String name, Boolean flag,
            int first, int second)
    {
        this(connection, callback, id -> new com.nokia.em.bts.coreasset.message.FileOperationRequest(id, type, name, flag, first,
                second));
    }

    @Override
    public void start()
    {
        new AsyncTask()
        {
            protected Object execute()
            {
                return performOperation();
            }

            protected void cleanup()
            {
                connection.deleteScenario(scenarioId);
            }
        }.start();
    }

    /**
     * The request cannot be taken back.
     * 
     * @return false
     */
    @Override
    public boolean stop()
    {
        return false;
    }

    private Object performOperation()
    {
        // In snapshot mode nothing is created or sent, and the callback gets 85.
        if (CoreAssetFactory.isSnapshotMode())
        {
            callback.onFailure(85);
            return Boolean.FALSE;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(request.apply(scenarioId));
        // Waits at most 60000 for the reply on this scenario, a wait fixed here whatever
        // constructor was used.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ResultMessage)
        {
            ResultMessage result = (ResultMessage) response;
            // A successful ResultMessage leads to onSuccess; a failed one passes its error code
            // on, e.g. a ResultMessage failing with 12 gives onFailure(12).
            if (result.isSuccess())
            {
                callback.onSuccess();
            }
            else
            {
                callback.onFailure(result.getErrorCode());
            }
            // The task result matches the callback: TRUE only after onSuccess.
            return Boolean.valueOf(result.isSuccess());
        }
        // Without a ResultMessage, a bare acknowledgement gives 68; any other reply, or null,
        // gives 28.
        callback.onFailure(response instanceof AckMessage ? 68 : 28);
        return Boolean.FALSE;
    }
}
