package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * <p>
 * Commissioning scenario is used for initial comissioning of the RP BTS application. It takes care of downloading the
 * basic set of config files to the RP BTS.
 * </p>
 * <p>
 * This class prepares the commissioning, while CommissioningTask is responsible for actually running it.
 * </p> 
 */
public class CommissioningScenario implements Scenario {

    //--- Class members ----------------------------------------------------------------------------------------------

    final CommissioningCallback callback;
    final Logger log;
    final BtsConnection connection;
    protected List<String> pendingNames;
    protected List<String> pendingTransfers;
    BtsMessage.Destination target = BtsMessage.Destination.BTS;
    public static int retryCount = 0;

    private static final String ENABLED_MESSAGE = decode("");

    //--- Constructor(s) ---------------------------------------------------------------------------------------------

    public CommissioningScenario(CommissioningCallback callback, BtsConnection connection) {
        this.callback = callback;
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.pendingNames = new CopyOnWriteArrayList<String>();
        this.pendingTransfers = new CopyOnWriteArrayList<String>();
        if (retryCount != 0) {
            CoreAssetFactory.callCount++;
        }
    }

    public CommissioningScenario(CommissioningCallback callback, BtsConnection connection, BtsMessage.Destination target) {
        this(callback, connection);
        this.target = target;
    }

    //--- Used methods -----------------------------------------------------------------------------------------------

    /**
    * @return boolean, always true for commissioning scenario
    */
    @Override
    public boolean stop() {
        log.debug(ENABLED_MESSAGE);
        return true;
    }

    /**
    * <p>
    * Called to start the commissioning. A new CommissioningTask() is prepared (responsible for sending the BtsInfoRequest 
    * and getting the BtsInfoResponse) and started.  
    * </p>
    */
    @Override
    public void start() {
        new CommissioningTask(this).start();
    }

    // Strings are stored XOR-encoded and decoded once at class load.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * <p>
     * File transfer listener used within commissioning scenario.
     * </p>
     */
    class CommissioningFileListener extends FileTransferCallback {

        @Override
        public void transferCompleted(String fileName) {
            callback.onFileDone(pendingNames.remove(0));
        }

        @Override
        public void transferStarted(String fileName, long fileSize) {
            callback.onFileStarted(pendingTransfers.remove(0));
        }

        @Override
        public void transferFailed(String message) {
            callback.onFileFailed(message, pendingNames.remove(0));
        }
    }
}
