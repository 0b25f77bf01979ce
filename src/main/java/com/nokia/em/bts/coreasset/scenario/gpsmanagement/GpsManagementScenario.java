/*
 * Runs a single GPS management request/response exchange with the BTS on a separate task and
 * reports the outcome through a ScenarioReporter. start refuses to run while the running flag is
 * set, clears interrupted and launches a RunTask for this instance. runScenario obtains a scenario
 * id, sends the request, waits for the reply and maps the kind of reply to a success or a status
 * code. stop shares scenarioId and interrupted with runScenario, so that a reply cut short by stop
 * produces no report at all.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsManagementRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class GpsManagementScenario implements Scenario
{
    /**
     * Passed to receiveFromBTS as the limit on waiting for the reply.
     */
    private static final int RECEIVE_TIMEOUT = 60000;
    // Messages are stored XOR-obfuscated and decoded when the class loads
    private static final String[] messages = new String[] {
        decode(""), 
        decode(""), 
        decode(""), 
        decode(""), 
        decode(""), 
        decode("")
    };
    BtsConnection connection;
    /**
     * Assigned in runScenario and read by stop to interrupt the pending exchange.
     */
    int scenarioId;
    private ScenarioReporter reporter;
    private Logger logger;
    /**
     * A second start while this is true throws IllegalStateException.
     */
    boolean running;
    /**
     * Set by stop and cleared by start. It lets runScenario tell a null reply caused by stop from
     * a wait that simply ran out.
     */
    private boolean interrupted;
    private boolean notifyFlag;
    private int transactionId;
    /**
     * Defaults to BTS, and only the five-argument constructor overrides it.
     */
    private BtsMessage.Destination sourceType;
    
    public GpsManagementScenario(final BtsConnection connection, final ScenarioReporter reporter, final int transactionId, final boolean notifyFlag) {
        this.sourceType = BtsMessage.Destination.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.transactionId = transactionId;
        this.notifyFlag = notifyFlag;
        this.running = false;
        if (ScenarioDefaults.mode != 0) {
            CoreAssetFactory.callCount++;
        }
    }
    
    public GpsManagementScenario(final BtsConnection connection, final ScenarioReporter reporter, final int transactionId, final boolean notifyFlag, final BtsMessage.Destination sourceType) {
        this(connection, reporter, transactionId, notifyFlag);
        this.sourceType = sourceType;
    }
    
    @Override
    public void start() {
        try {
            if (this.running) {
                throw new IllegalStateException(GpsManagementScenario.messages[5]);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        // Both flags are reset before the task is launched, so the new run begins with interrupted
        // false.
        this.running = true;
        this.interrupted = false;
        new RunTask(this).start();
    }
    
    protected Object runScenario() {
        // In snapshot mode no scenario is created and nothing is sent; status 85 is reported at
        // once.
        if (CoreAssetFactory.isSnapshotMode()) {
            this.logger.debug(GpsManagementScenario.messages[3]);
            this.reporter.reportStatus(85);
            return null;
        }
        // A fresh id is taken for each run, and the reply is then awaited under that same id.
        this.scenarioId = this.connection.createScenario();
        this.connection.sendToBTS(new GpsManagementRequestMessage(this.scenarioId, this.transactionId, this.notifyFlag, this.sourceType));
        final BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, RECEIVE_TIMEOUT);
        // A ResultMessage is reported either as success or with its own result code passed
        // through.
        if (response instanceof ResultMessage) {
            final ResultMessage resultMessage = (ResultMessage)response;
            if (resultMessage.isSuccess()) {
                this.reporter.reportSuccess();
                return null;
            }
            this.reporter.reportStatus(resultMessage.getResultCode());
            return null;
        }
        // An AckMessage arriving as the reply is logged and reported as status 68, not as success.
        if (response instanceof AckMessage) {
            this.logger.debug(GpsManagementScenario.messages[1]);
            this.reporter.reportStatus(68);
            return null;
        }
        // With interrupted set, nothing is reported; otherwise the empty wait is reported as 87.
        if (response == null) {
            if (this.interrupted) {
                this.logger.debug(GpsManagementScenario.messages[4]);
                return null;
            }
            this.logger.debug(GpsManagementScenario.messages[0]);
            this.reporter.reportStatus(87);
            return null;
        }
        // Any other message type is logged as an error and reported as 28.
        this.logger.error(GpsManagementScenario.messages[2]);
        this.reporter.reportStatus(28);
        return null;
    }
    
    @Override
    public boolean stop() {
        try {
            if (this.running) {
                this.interrupted = true;
                this.connection.interruptScenario(this.scenarioId);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        return true;
    }

    /**
     * Uses the same scheme as the other files, with keys 42, 51, 113, 95 and 122. For example,
     * index 9 gives 9 % 5 = 4 and falls to the default key, 122.
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
