/*
 * Asks the BTS for its information within one scenario and reports the outcome to a
 * CommissioningListener. execute opens a scenario through the commissioner's scenario controller,
 * sends a BtsInfoRequest and reads replies under that scenario id. A ResultMessage acknowledgement
 * may come before the BtsInfoResponse. On a response, the BTS id is passed to the controller and
 * the first FileTransferInfo is stored on the commissioner. Each path after the scenario is
 * created deletes it before returning, and cleanup logs any exception that execute raised.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

class FetchBtsInfoTask extends AsyncTask {

    // Encoded texts, decoded once when the class loads.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Package-visible. It supplies the scenario controller and logger, and it receives the
     * transferInfo this task selects.
     */
    final BtsCommissioner commissioner;
    private final CommissioningListener commissioningListener;

    FetchBtsInfoTask(final BtsCommissioner commissioner, final CommissioningListener commissioningListener) {
        this.commissioner = commissioner;
        this.commissioningListener = commissioningListener;
    }

    @Override
    protected Object execute() {
        // In snapshot mode no BTS exchange happens: the listener gets failure code 85, yet execute
        // returns true.
        if (CoreAssetFactory.isSnapshotMode()) {
            commissioner.logger.debug(STRINGS[1]);
            commissioningListener.transferInfoFetchFailed(85);
            return true;
        }

        int scenarioId = commissioner.scenarioController.createScenario();

        BtsInfoRequest request = new BtsInfoRequest(scenarioId);

        commissioner.scenarioController.sendToBTS(request);

        // The first reply is either an acknowledgement (ResultMessage) or the response itself.
        BtsMessage messageFromBTS = commissioner.scenarioController.receiveFromBTS(scenarioId);
        if (messageFromBTS instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) messageFromBTS;
            boolean accepted = resultMessage.isSuccess();
            if (accepted) {
                // After an acceptance the real payload comes as a second message, which replaces
                // the acknowledgement and is checked as a BtsInfoResponse below.
                messageFromBTS = commissioner.scenarioController.receiveFromBTS(scenarioId);
            }

            // Even an accepted request is abandoned when BtsCommissioner.state is nonzero; the
            // listener then gets the acknowledgement's error code.
            if (!accepted || BtsCommissioner.state != 0) {
                commissioner.scenarioController.deleteScenario(scenarioId);
                commissioner.logger.debug(STRINGS[0] + resultMessage.getErrorCode());
                commissioningListener.transferInfoFetchFailed(resultMessage.getErrorCode());
                return false;
            }
        }
        // Reached with the first reply when it was no ResultMessage, or with the second reply
        // after an acceptance.
        if (messageFromBTS instanceof BtsInfoResponse) {
            commissioner.scenarioController.deleteScenario(scenarioId);
            BtsInfoResponse response = (BtsInfoResponse) messageFromBTS;

            commissioner.scenarioController.setBTSId(response.getBtsId());
            
            List fileTransferInfos = response.getFileTransferInfos();
            
            // select first file transfer info from response as default
            if (fileTransferInfos != null && fileTransferInfos.size() > 0) {
                final FileTransferInfo selectedFileTransferInfo = (FileTransferInfo) fileTransferInfos.get(0);
                ScenarioFactory.setSharedTransferSettings(selectedFileTransferInfo);
                commissioner.transferInfo = selectedFileTransferInfo;
                commissioningListener.transferInfosFetched(fileTransferInfos);
            } else {
                // create new default transfer settings
                commissioner.transferInfo = new FileTransferInfo();
                commissioningListener.transferInfosFetched(null);
            }
            return true;

        } else {
            // Any other reply, including null, is reported with code 28.
            commissioner.scenarioController.deleteScenario(scenarioId);
            commissioner.logger.error(STRINGS[2]);
            commissioningListener.transferInfoFetchFailed(28);
            return false;
        }
    }

    @Override
    protected void cleanup() {
        try {
            // getResult surfaces a failure of execute as an ExecutionException whose cause is
            // logged; a normal result is ignored.
            getResult();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            commissioner.logger.error(STRINGS[3], cause);
        }
    }

    // Reverses the XOR encoding of the texts, the mask cycling every five characters.
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its position modulo 5, so index 7 uses 7 %
        // 5 = 2, mask 94; applying the same masks again restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

}
