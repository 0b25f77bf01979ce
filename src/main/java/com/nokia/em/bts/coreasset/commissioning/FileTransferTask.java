/*
 * Makes a local file available through a FileTransferSession, tells the BTS to fetch it, and
 * optionally asks the BTS to parse it afterwards. execute starts the session on the file's
 * directory and copies the session's user name, password and the file name into ftpTransferInfo.
 * It then sends a FileTransferStartMessage and expects an acknowledgement followed by a
 * CoreAssetInfo2 of type 36. When sendParseRequest is set, a ScenarioRequest follows, and its
 * reply is awaited under a one-minute TimeoutTask. The listener hears transfer success or failure,
 * then parse success or failure, each failure carrying a code. cleanup logs any exception execute
 * raised.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo2;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

class FileTransferTask extends AsyncTask {

    // Encoded texts, decoded once when the class loads.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    final BtsCommissioner commissioner;
    private final CommissioningListener commissioningListener;
    /**
     * Mutated by execute: it receives the session credentials, the bare file name and possibly a
     * changed address before being sent to the BTS.
     */
    private final FileTransferInfo ftpTransferInfo;
    private final FileTransferListener fileTransferListener;

    /**
     * When false, execute ends successfully right after the transfer is confirmed and no parse is
     * requested.
     */
    private final boolean sendParseRequest;
    
    FileTransferTask(final BtsCommissioner commissioner, final CommissioningListener commissioningListener,
            final FileTransferInfo ftpTransferInfo, final FileTransferListener fileTransferListener, final boolean sendParseRequest) {
        this.commissioner = commissioner;
        this.commissioningListener = commissioningListener;
        this.ftpTransferInfo = ftpTransferInfo;
        this.fileTransferListener = fileTransferListener;
        this.sendParseRequest = sendParseRequest;
    }

    @Override
    protected Object execute() {
        // Snapshot mode skips the transfer entirely: failure code 85 is reported, but execute
        // returns true.
        if (CoreAssetFactory.isSnapshotMode()) {
            commissioningListener.fileTransferFailed(85);
            commissioner.logger.debug(STRINGS[7]);
            return true;
        }

        int scenarioId = commissioner.scenarioController.createScenario();
        
        // upload configuration file to BTS
        final File commissioningFile = new File(ftpTransferInfo.getFilePath());
        
        final FileTransferSession ftpSession = commissioner.scenarioController.getFileTransferFactory().createSession();
        // The session serves the directory that contains the file; the BTS is told only the file
        // name.
        ftpSession.start(fileTransferListener, commissioningFile.getParent());
        ftpTransferInfo.setUserName(ftpSession.getUserName());
        ftpTransferInfo.setPassword(ftpSession.getPassword().toCharArray());
        ftpTransferInfo.setFileName(commissioningFile.getName());
       
        // Port 21 leaves the address as is. Any exception while reading the port or setting the
        // address stops the session, deletes the scenario and reports code 300.
        try {
            int port;
            if ((port = ftpSession.getPort()) != 21) {
                ftpTransferInfo.setAddress(ftpTransferInfo.getAddress() + "" + port);
            }
        } catch (Exception error) {
            ftpSession.stop();
            commissioner.scenarioController.deleteScenario(scenarioId);
            commissioningListener.fileTransferFailed(300);
            return false;
        }

        FileTransferStartMessage ftpStartMsg = new FileTransferStartMessage(scenarioId, false, ftpTransferInfo);
        commissioner.scenarioController.sendToBTS(ftpStartMsg);

        // get results
        BtsMessage messageFromBTS = commissioner.scenarioController.receiveFromBTS(scenarioId);
        // A ResultMessage is the acknowledgement of the start request; anything else ends with
        // code 28.
        if (messageFromBTS instanceof ResultMessage) {
            ResultMessage resultMsg = (ResultMessage) messageFromBTS;
            if (resultMsg.isSuccess()) {
                messageFromBTS = commissioner.scenarioController.receiveFromBTS(scenarioId);
                
                // The session is stopped once the BTS has sent its second reply, whatever that
                // reply is.
                ftpSession.stop();
                
                if (messageFromBTS instanceof CoreAssetInfo2) {
                    CoreAssetInfo2 coreAssetInfo = (CoreAssetInfo2) messageFromBTS;
                    // Only type 36 counts as a completed transfer; any other type deletes the
                    // scenario and reports 301.
                    if (coreAssetInfo.getType() == 36) {
                        commissioningListener.fileTransferSucceeded();
                    } else {
                        commissioner.scenarioController.deleteScenario(scenarioId);
                        commissioningListener.fileTransferFailed(301);
                        return false;
                    }
                    
                    // Without a parse request the scenario is closed here and the task succeeds.
                    if (!sendParseRequest) {
                        commissioner.logger.debug(STRINGS[1]);
                        commissioner.scenarioController.deleteScenario(scenarioId);
                        return true;
                    }
                } else {
                    commissioner.logger.error(STRINGS[6]);
                    commissioner.scenarioController.deleteScenario(scenarioId);
                    commissioningListener.fileTransferFailed(28);
                    return false;
                }

                // start parsing
                ScenarioRequest parsingMsg = new ScenarioRequest(scenarioId);

                // Scheduled for 60000 ms (one minute) before the parse request is sent, and
                // cancelled as soon as receiveFromBTS returns, whatever it returned.
                TimeoutTask timeout = new TimeoutTask(this, scenarioId);
                TimerService.getInstance().schedule(timeout, 60000L, false, 1);
                
                commissioner.scenarioController.sendToBTS(parsingMsg);

                // get results
                messageFromBTS = commissioner.scenarioController.receiveFromBTS(scenarioId);

                TimerService.getInstance().cancel(timeout);

                // The scenario is deleted once here for every parse outcome, so the branches below
                // do not delete it again.
                commissioner.scenarioController.deleteScenario(scenarioId);

                if (messageFromBTS instanceof ErrorResponse) {
                    ErrorResponse errorResp = (ErrorResponse) messageFromBTS;

                    // Code 34 fires parsingSucceeded, but true is returned only when
                    // BtsCommissioner.state is 0; otherwise execution falls through and
                    // parsingFailed(34) follows.
                    if (errorResp.getResultCode() == 34) {
                        commissioningListener.parsingSucceeded();
                        if (BtsCommissioner.state == 0) {
                            return true;
                        }
                    }

                    commissioningListener.parsingFailed(errorResp.getResultCode());
                    return false;
                }else if (messageFromBTS == null) {
                    commissioner.logger.debug(STRINGS[8]);
                    commissioningListener.parsingFailed(68);
                    return false;
                }

                // Any other reply type is logged with its class name and reported as parsing
                // failure 28.
                commissioner.logger.error(STRINGS[2] + messageFromBTS.getClass()
                        + STRINGS[5]);
                commissioningListener.parsingFailed(28);
                return false;
            } else {
                // A rejected start request reports the fixed code 302 to the listener; the BTS's
                // own error code only goes to the log.
                ftpSession.stop();
                commissioner.logger.debug(STRINGS[3] + resultMsg.getErrorCode());
                commissioner.scenarioController.deleteScenario(scenarioId);
                commissioningListener.fileTransferFailed(302);
                return false;
            }
        } else {
            ftpSession.stop();
            commissioner.logger.error(STRINGS[4]);
            commissioner.scenarioController.deleteScenario(scenarioId);
            commissioningListener.fileTransferFailed(28);
            return false;
        }
    }

    @Override
    protected void cleanup() {
        try {
            // getResult surfaces a failure of execute as an ExecutionException, and only its cause
            // is logged.
            getResult();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            commissioner.logger.error(STRINGS[0], cause);
        }
    }

    // Reverses the XOR encoding of the texts, the mask cycling every five characters.
    private static String decode(String encoded) {
        // Same scheme as the other task's decoder but with masks 120, 80, 124, 42 and 86; index 3,
        // for example, is XORed with 42.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
