package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * Receives the answer of a <code>BtsInfoScenario</code>.
 */
public interface BtsInfoCallback
{
    /**
     * @param fileTransfer where the BTS's files can be fetched, or null
     * @param enabled whether the BTS reports the feature enabled
     * @param text text the BTS sent along
     */
    void onBtsInfo(FileTransferInfo fileTransfer, boolean enabled, String text);

    /**
     * @param code error code (85 snapshot mode, 68 acknowledged only, 28 unexpected answer, else the BTS's code)
     */
    void onError(int code);
}
