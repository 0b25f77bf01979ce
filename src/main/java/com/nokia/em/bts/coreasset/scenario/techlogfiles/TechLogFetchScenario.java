/*
 * Builds one of three TechLogFetchRequest forms for TechLogEntryScenario to send, chosen by which
 * constructor was used. The forms are an entry list with a transaction id, a date with cycle and
 * time ranges, or a date alone. The constructors chain, so the entry's name always becomes the
 * scenario name.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.message.TechLogFetchRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS to fetch a tech log (of a date, cycle and time ranges) or to delete tech log entries. The
 * outcome is recorded on the tech log file entry: 36 done, 85 snapshot mode, 68 Ack, 28 unexpected answer,
 * else the BTS's result code.
 */
public class TechLogFetchScenario extends TechLogEntryScenario {

    private String date;
    private int cycle;
    /**
     * Null unless the range constructor was used; like entries, its nullness selects the request
     * form.
     */
    private Map<Long, Long> ranges;
    private int transactionId;
    private List<TechLogEntry> entries;

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry) {
        this(connection, entry, null, Destination.BTS);
    }

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry, String date, Destination target) {
        // entry.getName() is called here, so entry must be non-null.
        super(connection, entry, entry.getName(), target);
        this.date = date;
    }

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry, String date, int cycle, Map<Long, Long> ranges,
            Destination target) {
        this(connection, entry, date, target);
        // cycle stays 0 for every other constructor.
        this.cycle = cycle;
        this.ranges = ranges;
    }

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry, int transactionId, List<TechLogEntry> entries,
            Destination target) {
        this(connection, entry, null, target);
        this.transactionId = transactionId;
        this.entries = entries;
    }

    @Override
    protected BtsMessage createRequest() {
        // entries is checked before ranges. The list constructor leaves ranges and date null, and
        // the range constructor leaves entries null, so each constructor maps to exactly one
        // branch.
        if (entries != null) {
            return new TechLogFetchRequest(scenarioId, entry, transactionId, entries, target);
        } else if (ranges != null) {
            return new TechLogFetchRequest(scenarioId, entry, date, cycle, ranges, target);
        }
        // Date-only form. Example: the two-argument constructor passes a null date and
        // Destination.BTS, so both end up here.
        return new TechLogFetchRequest(scenarioId, entry, date, target);
    }
}
