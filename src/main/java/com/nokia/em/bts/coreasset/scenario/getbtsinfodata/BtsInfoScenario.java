/*
 * Runs as a QueryScenario: sends a BtsInfoRequest to the destination in the params and calls
 * exactly one callback method on every path, returning TRUE only after onBtsInfo.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Asks the BTS for its information data and hands the answer, a <code>GetBtsInfoDataMessage</code>, to the
 * <code>BtsInfoCallback</code>.
 */
public class BtsInfoScenario extends QueryScenario
{
    private final BtsInfoParams params;
    private final BtsInfoCallback callback;

    public BtsInfoScenario(final BtsConnection connection, final BtsInfoParams params, final BtsInfoCallback callback) {
        super(connection);
        this.params = params;
        this.callback = callback;
    }

    protected Object query() {
        if (CoreAssetFactory.isSnapshotMode()) {
            callback.onError(85);
            return Boolean.FALSE;
        }
        // The lambda receives the fresh scenario id from send, so the request and the later
        // receive share it.
        BtsMessage answer = send(id -> new BtsInfoRequest(id, params.getDestination()));
        if (answer instanceof ResultMessage) {
            final ResultMessage result = (ResultMessage) answer;
            if (!result.isSuccess()) {
                callback.onError(result.getErrorCode());
                return Boolean.FALSE;
            }
            // A successful result is only a first step; the data must come as the next answer
            // within another minute. A timeout or a second result then gives 28, and an AckMessage
            // gives 68.
            answer = receive();
        }
        if (answer instanceof GetBtsInfoDataMessage) {
            final GetBtsInfoDataMessage data = (GetBtsInfoDataMessage) answer;
            callback.onBtsInfo(data.getFileTransfer(), data.isEnabled(), data.getText());
            return Boolean.TRUE;
        }
        // Also reached when the first answer is an AckMessage or null: 68 for an acknowledgement,
        // 28 otherwise.
        callback.onError(answer instanceof AckMessage ? 68 : 28);
        return Boolean.FALSE;
    }
}
