/*
 * Runs the commissioning exchange with the BTS as an AsyncTask. execute opens a connection
 * scenario, sends a BtsInfoRequest to the scenario's target and reads replies under that scenario
 * id. A leading ResultMessage is consumed first, and a failed result aborts with its error code. A
 * BtsInfoResponse sets the connection's BTS id. For each listed file it then creates a transfer
 * handler, queues the name on the scenario's two pending lists that CommissioningFileListener
 * drains, and sends a FileListMessage. Each path that created a scenario deletes it before
 * notifying the callback.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.List;

/**
 * <p>
 * Asynchronous task that represents the commissioning scenario. This task is started from CommissioningScenario.start() method. 
 * During execution of the task BtsInfoRequest is sent to the BTS and the answer is expected in the form of <code>BtsInfoResponse</code>.
 * </p>
 * <p>
 * When the response lists files, a file transfer is prepared for each of them and the file names are sent back to the BTS.
 * </p>
 */
class CommissioningTask extends AsyncTask {

    //--- Class members ----------------------------------------------------------------------------------------------

    final CommissioningScenario scenario;

    /**
     * These log texts are decoded once during class initialisation. Index 0 is logged in snapshot
     * mode, index 1 prefixes a failed result's error code, and index 2 is logged when the answer
     * has an unexpected type.
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode("")
    };
    
    //--- Constructor(s) ---------------------------------------------------------------------------------------------

    CommissioningTask(CommissioningScenario scenario) {
        this.scenario = scenario;
    }
    
    //--- Used methods -----------------------------------------------------------------------------------------------

    /**
     * <p>
     * Actual scenario execution.
     * </p>
     */
    protected Object execute() {
        // Snapshot mode skips the exchange entirely: no connection scenario is created, onError
        // receives 85 and the task returns TRUE.
        if (com.nokia.em.bts.coreasset.CoreAssetFactory.isSnapshotMode()) {
            scenario.log.debug(MESSAGES[0]);
            scenario.callback.onError(85);
            return Boolean.TRUE;
        }
        int scenarioId = scenario.connection.createScenario();
        BtsInfoRequest request = new BtsInfoRequest(scenarioId, scenario.target);
        scenario.connection.sendToBTS(request);

        BtsMessage answer = scenario.connection.receiveFromBTS(scenarioId);

        // The BTS may reply first with a ResultMessage. On success a second receive fetches the
        // real answer, so answer is replaced before the type checks below.
        if (answer instanceof ResultMessage) {
            ResultMessage resultMsg = (ResultMessage) answer;
            if (resultMsg.isSuccess()) {
                answer = scenario.connection.receiveFromBTS(scenarioId);
            } else {
                scenario.connection.deleteScenario(scenarioId);
                scenario.log.debug(MESSAGES[1] + resultMsg.getErrorCode());

                scenario.callback.onError(resultMsg.getErrorCode());
                return Boolean.FALSE;
            }
        }
        if ((answer instanceof BtsInfoResponse)) {
            BtsInfoResponse infoResponse = (BtsInfoResponse)answer;
            scenario.connection.setBTSId(infoResponse.getBtsId());
            List<FileTransferInfo> infos = infoResponse.getFileTransferInfos();
            // Only the first entry's settings become the shared transfer settings. A null or empty
            // list skips all transfers and finishes with a null result.
            if ((infos != null) && (infos.size() > 0)) {
                ScenarioFactory.setSharedTransferSettings(infos.get(0));

                for (FileTransferInfo info : infos) {
                    FileTransferHandler sender = scenario.connection.getFileTransferFactory().createHandler();
                    sender.setTransferInfo(info);
                    try {
                        // Both lists get the name before the listener is attached. The listener
                        // removes index 0 and ignores the name it is given, so callbacks report
                        // files in the order they are queued here.
                        scenario.pendingNames.add(info.getFileName());
                        scenario.pendingTransfers.add(info.getFileName());
                        sender.addListener(scenario.new CommissioningFileListener());

                    } catch (FileTransferException e) {
                        // The listener could not be registered, so the file is reported to the callback directly
                        scenario.callback.onFileDone(info.getFileName());
                    }
                    // The file list message is sent for every file, including one whose listener
                    // registration failed.
                    scenario.connection.sendToBTS(new FileListMessage(scenarioId, new String[] {
                            info.getFileName()
                    }));
                }
                // The scenario is deleted and onFinished fires right after the last list message
                // is sent, without waiting for any transfer callback.
                scenario.connection.deleteScenario(scenarioId);
                scenario.callback.onFinished();
                return Boolean.TRUE;
            }
            scenario.connection.deleteScenario(scenarioId);
            scenario.callback.onFinished();
            return null;
        }

        // Any other answer ends here with error 28 and a null result, including a null answer or a
        // second ResultMessage.
        scenario.connection.deleteScenario(scenarioId);
        scenario.log.error(MESSAGES[2]);
        scenario.callback.onError(28);
        // retryCount grows only while CoreAssetFactory.callCount is nonzero, and the
        // CommissioningScenario constructor increments callCount only while retryCount is nonzero.
        if (com.nokia.em.bts.coreasset.CoreAssetFactory.callCount != 0) {
            CommissioningScenario.retryCount += 1;
        }
        return null;
    }

    // Strings are stored XOR-encoded and decoded once at class load.
    private static String decode(String text) {
        // Each character is XORed with a key picked by its position modulo 5, so the five keys
        // repeat. For example, position 7 gives 7 % 5 = 2 and uses key 117. Applying it twice
        // restores the input, and the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
