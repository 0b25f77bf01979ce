package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogSetupRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Sets up the tech log collection of the BTS for a date, optionally for some functional areas. The outcome is
 * recorded on the tech log file entry as in <code>TechLogFetchScenario</code>.
 */
public class TechLogSetupScenario extends BaseScenario {

    private final TechLogFileEntry entry;

    public TechLogSetupScenario(BtsConnection connection, TechLogFileEntry entry, String date, Destination target) {
        super(connection, date, target);
        this.entry = entry;
    }

    public TechLogSetupScenario(BtsConnection connection, TechLogFileEntry entry, Destination target, String date,
            List<Integer> functionalAreas) {
        super(connection, target, date, functionalAreas);
        this.entry = entry;
    }

    @Override
    protected Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            entry.setStatus(85);
            return true;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogSetupRequest(scenarioId, entry, scenarioName, channelIds, target));
        TechLogFetchScenario.report(entry, connection.receiveFromBTS(scenarioId, 60000L));
        return true;
    }
}
