/*
 * Runs an SFP data monitoring scenario over a BtsConnection and reports every outcome through a
 * ScenarioListener callback. start checks the running flag and snapshot mode, marks the scenario
 * running and hands setUp to a StartTask. setUp allocates a scenario id, subscribes for
 * notifications, sends a create message and waits up to 60 seconds for the reply. While
 * subscribed, each ScenarioNotification is wrapped as an SfpDataNotification and passed on. stop
 * hands sendAndAwaitStop to a StopTask, which requests a clear and on success unsubscribes and
 * deletes the scenario; the running flag shared between these paths is guarded by synchronized
 * accessors.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ClearResponseMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioNotification;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

public class SfpDataMonitoringScenario implements Scenario, BtsNotificationListener
{
    public static boolean debugFlag;
    private BtsConnection connection;
    private ScenarioListener listener;
    private Logger logger;
    /**
     * Holds 0 until setUp assigns the id from createScenario; the stop path reuses whatever value
     * is stored here.
     */
    private int scenarioId;
    private boolean running;
    /**
     * Defaults to BTS in the two-argument constructor; the three-argument constructor overwrites
     * it after chaining.
     */
    private BtsMessage.Destination destination;
    private static final String[] messages;
    
    public SfpDataMonitoringScenario(final BtsConnection connection, final ScenarioListener listener) {
        final boolean debugFlag = SfpDataMonitoringScenario.debugFlag;
        this.destination = BtsMessage.Destination.BTS;
        this.connection = connection;
        this.listener = listener;
        this.logger = Logger.getLogger(this.getClass());
        this.running = false;
        if (debugFlag) {
            ++CoreAssetFactory.callCount;
        }
    }
    
    public SfpDataMonitoringScenario(final BtsConnection connection, final ScenarioListener listener, final BtsMessage.Destination destination) {
        this(connection, listener);
        this.destination = destination;
    }
    
    @Override
    public void start() {
        final boolean debugFlag = SfpDataMonitoringScenario.debugFlag;
        // A second start while the flag is set throws; the flag is set before the task is started,
        // so this also catches a start issued while setUp is still waiting for its reply.
        if (this.isRunning()) {
            throw new IllegalStateException(SfpDataMonitoringScenario.messages[0]);
        }
        if (CoreAssetFactory.isSnapshotMode()) {
            this.logger.debug(SfpDataMonitoringScenario.messages[1]);
            // In snapshot mode nothing is sent and running stays false, so start may be called
            // again later.
            this.listener.startError(85);
            return;
        }
        this.setRunning(true);
        new StartTask().start();
        if (CoreAssetFactory.callCount == 0) {
            return;
        }
        SfpDataMonitoringScenario.debugFlag = !debugFlag;
    }
    
    public void unsubscribe() {
        this.connection.unsubscribeNotification(this);
    }
    
    @Override
    public boolean stop() {
        // Returns true at once without waiting for the BTS; the real outcome reaches the listener
        // as stopped or stopError.
        new StopTask().start();
        return true;
    }
    
    protected void setUp() {
        // Subscribing before the create message is sent means notifications for this scenario id
        // can be delivered as soon as the BTS begins sending them.
        this.scenarioId = this.connection.createScenario();
        this.connection.subscribeNotification(this);
        this.sendAndAwaitStart();
    }
    
    private void sendAndAwaitStart() {
        final boolean debugFlag = SfpDataMonitoringScenario.debugFlag;
        this.connection.sendToBTS(new CreateScenarioMessage3(this.scenarioId, this.destination));
        final BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        // With debugFlag clear, exactly one startError or started callback fires: 68 for an ack,
        // the reported code for a failed result, and 28 for any other response.
        handleResponse: {
            if (response instanceof AckMessage) {
                this.listener.startError(68);
                if (!debugFlag) {
                    break handleResponse;
                }
            }
            if (response instanceof ResultMessage) {
                final ResultMessage resultMessage = (ResultMessage)response;
                if (resultMessage.isSuccessful()) {
                    // Monitoring has started; the scenario stays registered for notifications.
                    this.listener.started();
                    return;
                }
                this.listener.startError(resultMessage.getErrorCode());
                if (!debugFlag) {
                    break handleResponse;
                }
            }
            this.listener.startError(28);
        }
        // Every path that did not report started ends here, releasing the subscription and the
        // scenario id and clearing running so start may be retried.
        this.connection.unsubscribeNotification(this);
        this.connection.deleteScenario(this.scenarioId);
        this.setRunning(false);
    }
    
    final void sendAndAwaitStop() {
        final boolean debugFlag = SfpDataMonitoringScenario.debugFlag;
        // Clears any earlier response held for this scenario id before sending, so the following
        // receive waits for the reply to this clear request.
        this.connection.clearPreviousResponse(this.scenarioId);
        this.connection.sendToBTS(new ClearResponseMessage(this.scenarioId, this.destination));
        final BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        if (response instanceof ResultMessage) {
            final ResultMessage resultMessage = (ResultMessage)response;
            // On a failed result the scenario stays running and subscribed, so a later start still
            // throws until a stop succeeds.
            if (!resultMessage.isSuccessful()) {
                this.listener.stopError(resultMessage.getErrorCode());
                if (!debugFlag) {
                    return;
                }
            }
            this.listener.stopped();
            this.setRunning(false);
            this.connection.unsubscribeNotification(this);
            this.connection.deleteScenario(this.scenarioId);
            if (!debugFlag) {
                return;
            }
        }
        // With debugFlag clear, an ack reports 68 and any other non-result response reports 28,
        // both leaving the scenario registered.
        if (response instanceof AckMessage) {
            this.listener.stopError(68);
            if (!debugFlag) {
                return;
            }
        }
        this.listener.stopError(28);
    }
    
    public void btsNotificationReceived(final BtsMessage btsMessage) {
        // Other message types are ignored; only scenario notifications are converted and
        // forwarded.
        if (btsMessage instanceof ScenarioNotification) {
            final SfpDataNotification sfpDataNotification = new SfpDataNotification(((ScenarioNotification)btsMessage).getData());
            this.listener.sfpDataReceived(sfpDataNotification);
        }
    }
    
    /**
     * Synchronized because the flag is written from the start and stop tasks and read by start on
     * the caller's thread.
     */
    private synchronized void setRunning(final boolean running) {
        this.running = running;
    }
    
    private synchronized boolean isRunning() {
        return this.running;
    }
    
    // Messages are stored XOR-encoded with a five-value rotating key.
    private static String decode(final String s) {
        // Same five-key cycle as in the writer but with different key values, so the character at
        // index 5 again uses key 24.
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 63;
                    break;
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
    
    static {
        // Entry 0 is the message text of the exception thrown by start, and entry 1 is the debug
        // log line written in snapshot mode.
        final String[] messages2 = new String[2];
        messages2[0] = decode("");
        messages2[1] = decode("");
        messages = messages2;
    }
    
    private class StartTask extends AsyncTask
    {
        @Override
        protected Object execute() {
            SfpDataMonitoringScenario.this.setUp();
            return null;
        }
    }
    
    private class StopTask extends AsyncTask
    {
        @Override
        protected Object execute() {
            SfpDataMonitoringScenario.this.sendAndAwaitStop();
            return null;
        }
    }
}
