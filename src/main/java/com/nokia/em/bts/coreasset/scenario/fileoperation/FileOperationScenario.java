/*
 * Sends one file operation request to the BTS and turns the single reply into a success or failure
 * callback. start rejects a call while started is set and otherwise hands off to
 * FileOperationTask, which runs performOperation. performOperation marks the scenario started,
 * opens a connection scenario, sends a FileOperationRequest carrying the type, names and target,
 * and waits for one answer, which handleResponse classifies. scenarioId and started are shared
 * with FileOperationTask, whose cleanup deletes the connection scenario and clears the flag.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Basic file operation scenario used for manipulation of applications on RP BTS.
 * </p>
 * <p>
 * Scenario prepares and sends the file operation request to the <code>BtsConnection</code> and handles the returned
 * BtsMessage. The work is run asynchronously by the <code>FileOperationTask</code> class.
 * </p>
 */
public class FileOperationScenario implements Scenario
{
    final Logger log;
    final BtsConnection connection;
    private FileOperationCallback callback;
    private int operationType;
    protected List<String> fileNames;
    boolean started = false;
    int scenarioId;
    private BtsMessage.Destination target = BtsMessage.Destination.BTS;

    /**
     * These log texts are decoded at class initialisation. Index 0 is an unexpected reply, 1
     * success, 2 a failed result, 3 an ack reply, 4 and 5 the repeated-start log and exception
     * text, 6 the start trace, 7 snapshot mode and 8 stop.
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int type, List<String> names)
    {
        this.callback = callback;
        this.operationType = type;
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileNames = names;
    }

    public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int type, List<String> names, BtsMessage.Destination target)
    {
        this(connection, callback, type, names);
        this.target = target;
    }

    @Override
    public void start()
    {
        log.trace(MESSAGES[6]);
        // started stays set from performOperation until the task's cleanup clears it.
        if (started)
        {
            log.debug(MESSAGES[4]);
            throw new IllegalStateException(MESSAGES[5]);
        }
        new FileOperationTask(this).start();
    }

    protected Object performOperation()
    {
        // Snapshot mode reports failure 85 and returns FALSE without contacting the BTS or setting
        // started.
        if (com.nokia.em.bts.coreasset.CoreAssetFactory.isSnapshotMode())
        {
            log.debug(MESSAGES[7]);
            callback.onFailure(85);
            return Boolean.FALSE;
        }
        started = true;
        scenarioId = connection.createScenario();
        FileOperationRequest request = new FileOperationRequest(scenarioId,
                operationType, fileNames, target);
        connection.sendToBTS(request);
        // The wait is 60000 ms, which is 60 seconds. A null answer fails both instanceof checks in
        // handleResponse and ends in the code 28 branch.
        BtsMessage answer = connection.receiveFromBTS(scenarioId, 60000L);
        return handleResponse(answer);
    }

    private Object handleResponse(BtsMessage response)
    {
        // For a ResultMessage, its success flag chooses the callback and is also returned as a
        // Boolean.
        if (response instanceof ResultMessage)
        {
            ResultMessage resultMsg;
            resultMsg = (ResultMessage) response;
            if (resultMsg.isSuccess())
            {
                log.debug(MESSAGES[1]);

                callback.onSuccess();
            }
            else
            {
                log.error(MESSAGES[2]);

                callback.onFailure(resultMsg.getErrorCode());
            }
            return Boolean.valueOf(resultMsg.isSuccess());
        }
        // An acknowledgement that carries no result is reported as failure code 68.
        if (response instanceof AckMessage)
        {
            log.debug(MESSAGES[3]);

            callback.onFailure(68);
            return Boolean.FALSE;
        }

        log.error(MESSAGES[0]);

        callback.onFailure(28);
        return Boolean.FALSE;
    }

    /**
     * Only logs and returns false; it does not interrupt a running task.
     */
    @Override
    public boolean stop()
    {
        log.debug(MESSAGES[8]);
        return false;
    }

    public BtsMessage.Destination getTarget()
    {
        return target;
    }

    public void setTarget(BtsMessage.Destination target)
    {
        this.target = target;
    }

    // Strings are stored XOR-encoded and decoded once at class load.
    private static String decode(String text)
    {
        // Uses the same scheme as the other classes but with this class's keys. For example,
        // position 6 gives 6 % 5 = 1 and uses key 6.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
