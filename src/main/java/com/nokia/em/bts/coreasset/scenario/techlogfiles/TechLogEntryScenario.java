/*
 * Base for single-request scenarios on a TechLogFileEntry. execute() creates a scenario id, sends
 * the subclass's request, waits up to 60000 ms for one answer and stores a status code on the
 * entry. Subclasses only build the request. The method always returns true, so callers must read
 * the outcome from the entry.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Sends one request about a tech log file entry and records the outcome on the entry: 36 done, 85 snapshot
 * mode, 68 Ack, 28 unexpected answer, else the BTS's result code.
 */
abstract class TechLogEntryScenario extends BaseScenario {

    protected final TechLogFileEntry entry;

    TechLogEntryScenario(BtsConnection connection, TechLogFileEntry entry, String scenarioName, Destination target) {
        super(connection, scenarioName, target);
        this.entry = entry;
    }

    /**
     * @return the request to send for the created scenario
     */
    protected abstract BtsMessage createRequest();

    @Override
    protected Object execute() {
        // In snapshot mode no scenario id is created and nothing is sent.
        if (CoreAssetFactory.isSnapshotMode()) {
            entry.setStatus(85);
            return true;
        }
        // Must come before createRequest, because subclasses read scenarioId while building the
        // request.
        scenarioId = connection.createScenario();
        connection.sendToBTS(createRequest());
        BtsMessage answer = connection.receiveFromBTS(scenarioId, 60000L);
        if (answer instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) answer;
            // Any successful result becomes 36 whatever its code; a failed one keeps the BTS's
            // result code.
            entry.setStatus(result.isSuccessful() ? 36 : result.getResultCode());
        } else if (answer instanceof AckMessage) {
            entry.setStatus(68);
        } else {
            // Covers a null answer after the 60000 ms wait as well as any other message type.
            entry.setStatus(28);
        }
        return true;
    }
}
