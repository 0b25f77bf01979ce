package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Asks the BTS for its information data and hands the answer, a <code>GetBtsInfoDataMessage</code>, to the
 * <code>BtsInfoCallback</code>.
 */
public class BtsInfoScenario implements Scenario
{
    private final BtsConnection connection;
    private final BtsInfoParams params;
    private final BtsInfoCallback callback;
    private int scenarioId;

    public BtsInfoScenario(final BtsConnection connection, final BtsInfoParams params, final BtsInfoCallback callback) {
        this.connection = connection;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void start() {
        new AsyncTask() {
            protected Object execute() {
                return query();
            }

            protected void cleanup() {
                connection.deleteScenario(scenarioId);
            }
        }.start();
    }

    /**
     * Interrupts the waiting scenario.
     * 
     * @return true
     */
    @Override
    public boolean stop() {
        connection.interruptScenario(scenarioId);
        return true;
    }

    private Object query() {
        if (CoreAssetFactory.isSnapshotMode()) {
            callback.onError(85);
            return Boolean.FALSE;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new BtsInfoRequest(scenarioId, params.getDestination()));
        BtsMessage answer = connection.receiveFromBTS(scenarioId, 60000L);
        if (answer instanceof ResultMessage) {
            final ResultMessage result = (ResultMessage) answer;
            if (!result.isSuccess()) {
                callback.onError(result.getErrorCode());
                return Boolean.FALSE;
            }
            answer = connection.receiveFromBTS(scenarioId, 60000L);
        }
        if (answer instanceof GetBtsInfoDataMessage) {
            final GetBtsInfoDataMessage data = (GetBtsInfoDataMessage) answer;
            callback.onBtsInfo(data.getFileTransfer(), data.isEnabled(), data.getText());
            return Boolean.TRUE;
        }
        callback.onError(answer instanceof AckMessage ? 68 : 28);
        return Boolean.FALSE;
    }
}
