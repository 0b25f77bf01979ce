package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFetchRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Asks the BTS to fetch a tech log (of a date, cycle and time ranges) or to delete tech log entries. The
 * outcome is recorded on the tech log file entry: 36 done, 85 snapshot mode, 68 Ack, 28 unexpected answer,
 * else the BTS's result code.
 */
public class TechLogFetchScenario extends BaseScenario {

    private final TechLogFileEntry entry;
    private String date;
    private int cycle;
    private Map<Long, Long> ranges;
    private int transactionId;
    private List<TechLogEntry> entries;

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry) {
        super(connection, entry.getName());
        this.entry = entry;
    }

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry, String date, Destination target) {
        super(connection, entry.getName(), target);
        this.entry = entry;
        this.date = date;
    }

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry, String date, int cycle, Map<Long, Long> ranges,
            Destination target) {
        this(connection, entry, date, target);
        this.cycle = cycle;
        this.ranges = ranges;
    }

    public TechLogFetchScenario(BtsConnection connection, TechLogFileEntry entry, int transactionId, List<TechLogEntry> entries,
            Destination target) {
        super(connection, entry.getName(), target);
        this.entry = entry;
        this.transactionId = transactionId;
        this.entries = entries;
    }

    @Override
    protected Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            entry.setStatus(85);
            return true;
        }
        scenarioId = connection.createScenario();
        if (entries != null) {
            connection.sendToBTS(new TechLogFetchRequest(scenarioId, entry, transactionId, entries, target));
        } else if (ranges != null) {
            connection.sendToBTS(new TechLogFetchRequest(scenarioId, entry, date, cycle, ranges, target));
        } else {
            connection.sendToBTS(new TechLogFetchRequest(scenarioId, entry, date, target));
        }
        report(entry, connection.receiveFromBTS(scenarioId, 60000L));
        return true;
    }

    /**
     * Records the outcome of the BTS's answer on the entry.
     */
    static void report(TechLogFileEntry entry, BtsMessage answer) {
        if (answer instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) answer;
            entry.setStatus(result.isSuccessful() ? 36 : result.getResultCode());
        } else if (answer instanceof AckMessage) {
            entry.setStatus(68);
        } else {
            entry.setStatus(28);
        }
    }
}
