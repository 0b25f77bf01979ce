/*
 * Chooses the request for the tech log entry flow that TechLogSetupScenario inherits from
 * TechLogEntryScenario, which holds the connection, entry, date and target. The optional list of
 * functional areas is kept in the inherited channelIds field and goes out in the request.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import com.nokia.em.bts.coreasset.message.TechLogSetupRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Sets up the tech log collection of the BTS for a date, optionally for some functional areas. The outcome is
 * recorded on the tech log file entry as in <code>TechLogFetchScenario</code>.
 */
public class TechLogSetupScenario extends TechLogEntryScenario {

    public TechLogSetupScenario(BtsConnection connection, TechLogFileEntry entry, String date, Destination target) {
        super(connection, entry, date, target);
    }

    /**
     * The argument order differs from the other constructor: here target comes before date.
     */
    public TechLogSetupScenario(BtsConnection connection, TechLogFileEntry entry, Destination target, String date,
            List<Integer> functionalAreas) {
        this(connection, entry, date, target);
        // This runs after the delegated constructor has finished, so it overwrites any value
        // channelIds was given there, null included.
        this.channelIds = functionalAreas;
    }

    @Override
    protected BtsMessage createRequest() {
        return new TechLogSetupRequest(scenarioId, entry, scenarioName, channelIds, target);
    }
}
