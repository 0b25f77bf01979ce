/*
 * Requests tech log files from a BTS and reports the outcome to a TechLogKind listener. start
 * marks the scenario running and hands runScenario to a ScenarioStarter task. runScenario creates
 * a scenario id on the connection, sends a TechLogFilesRequest, waits up to 60 seconds for a reply
 * and maps each reply type to a listener callback. ScenarioStarter reads connection, scenarioId,
 * log and running directly, and its cleanup deletes the scenario and clears running.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.coreasset.CoreAssetFactory;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario {

    /**
     * Connection to the BTS.
     */
    BtsConnection connection;
    /**
     * Each runScenario call that returns normally calls exactly one of its methods.
     */
    private TechLogKind listener;

    /**
     * List of the identifiers for techlogfile requested to the BTS
     */
    private List<TechLogFileEntry> tasks;

    /**
     * Builds a tech log files scenario
     *
     * @param listener           Listener of the scenario
     * @param tasks              Files requested from the BTS
     */
    public TechLogScenario(BtsConnection connection, TechLogKind listener, List<TechLogFileEntry> tasks) {
        this.connection = connection;
        this.listener = listener;
        this.tasks = tasks;
    }

    public TechLogScenario(BtsConnection connection, TechLogKind listener, List<TechLogFileEntry> tasks,
            BtsMessage.Destination mode) {
        this(connection, listener, tasks);
        // The field initialiser for mode runs inside the delegated constructor, so this assignment
        // replaces the BTS default.
        this.mode = mode;
    }

    /**
     * Set by start and cleared only by ScenarioStarter.cleanup.
     */
    boolean running = false;

    Logger log = Logger.getLogger(getClass());

    private BtsMessage.Destination mode = BtsMessage.Destination.BTS;

    /**
     * Assigned only when runScenario takes the BTS path, not in snapshot mode.
     */
    int scenarioId;

    /**
     * Starts the scenario
     */
    @Override
    public void start() {
        log.trace(MESSAGES[3]);
        // A second start before cleanup has run throws instead of sending a duplicate request.
        if (running) {
            log.debug(MESSAGES[2]);
            throw new IllegalStateException(MESSAGES[1]);
        }
        running = true;
        // The flag is set before the task starts, so a call made while the task runs is rejected.
        new ScenarioStarter(this).start();
    }

    protected Object runScenario() {
        log.debug(MESSAGES[6]);
        // In snapshot mode nothing is sent and no scenario id is created; the listener gets status
        // 85.
        if (CoreAssetFactory.isSnapshotMode()) {
            log.debug(MESSAGES[5]);
            listener.onStatus(85);
            return true;
        }

        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogFilesRequest(scenarioId, tasks,
                mode));
        // Blocks for up to 60000 ms waiting for a reply for this scenarioId.
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        if (msg instanceof TechLogFilesMessage2) {
            TechLogFilesMessage2 filesMessage = (TechLogFilesMessage2) msg;
            List<TechLogFileEntry> items = filesMessage.getLogFiles();
            // Keeps returned entries whose name occurs anywhere in joinNames(), which is
            // recomputed for every item; e.g. a requested name abc lets a returned b through.
            List<TechLogFileEntry> filteredItemsList = items.stream()
                    .filter(item -> joinNames().contains(item.getName()))
                    .collect(Collectors.toList());
            if (filteredItemsList.isEmpty()) {
                log.debug(MESSAGES[9]);
                listener.onError(28);
                return true;
            }
            // The first entry matching MESSAGES[10] picks the alternate path, or MESSAGES[12] or
            // MESSAGES[7] the standard one. Both receive the full unfiltered items list.
            Iterator<TechLogFileEntry> it = filteredItemsList.iterator();
            while (it.hasNext()) {
                TechLogFileEntry e = it.next();
                if (MESSAGES[10].equalsIgnoreCase(e.getName())) {
                    handleAlternate(filesMessage, items);
                    return true;
                }
                if (MESSAGES[12].equalsIgnoreCase(e.getName()) || MESSAGES[7].equalsIgnoreCase(e.getName())) {
                    handleResponse(filesMessage, items);
                    return true;
                }
            }
            // Reached when no filtered entry has a recognised name.
            listener.onError(28);
        } else if (msg instanceof ResultMessage) {
            log.debug(MESSAGES[8]);
            // The BTS result code is passed straight through as the error.
            listener.onError(((ResultMessage) msg).getResultCode());
        } else if (msg instanceof AckMessage) {
            log.debug(MESSAGES[11]);
            // An acknowledgement carries no file list, so it is reported as error 68.
            listener.onError(68);
        } else {
            log.debug(MESSAGES[4]);
            // Any other reply ends here, including null, since instanceof is false for null.
            listener.onError(28);
        }
        // Every path returns true; outcomes reach callers only through the listener.
        return true;
    }

    /**
     * Concatenates every requested name in task order.
     */
    private String joinNames() {
        String res = "";
        Iterator<TechLogFileEntry> it = tasks.iterator();
        while (it.hasNext()) {
            TechLogFileEntry e = it.next();
            res += e.getName() + "";

        }
        return res;
    }

    private void handleResponse(TechLogFilesMessage2 msg, List<TechLogFileEntry> list) {
        // hasNonStandardEntry only chooses the callback; the listener gets the same list either
        // way.
        if (msg.hasNonStandardEntry()) {
            listener.onResponseWithErrors(list);
            log.error(MESSAGES[14]);
            return;
        }

        log.debug(MESSAGES[13]);
        listener.onFilesReceived(list);
    }

    private void handleAlternate(TechLogFilesMessage2 msg, List<TechLogFileEntry> list) {
        // Mirrors handleResponse, but uses the alternate error callback.
        if (msg.hasNonStandardEntry()) {
            listener.onAlternateWithErrors(list);
            log.error(MESSAGES[15]);
            return;
        }

        log.debug(MESSAGES[16]);
        listener.onFilesReceived(list);
    }

    @Override
    public boolean stop() {
        // Only logs and reports success; it neither interrupts the task nor clears running.
        log.debug(MESSAGES[0]);
        return true;
    }

    public BtsMessage.Destination getMode() {
        return mode;
    }

    /**
     * Read when runScenario builds the request, so a change affects only later runs.
     */
    public void setMode(BtsMessage.Destination value) {
        mode = value;
    }

    /**
     * Strings are kept XOR-encoded in the class file and decoded when the class loads.
     */
    private static String decode(String s) {
        // The mask cycles with period 5 over the char index, e.g. index 6 gives 6 % 5 = 1, mask
        // 126; XOR reverses itself.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Built at class initialisation and indexed by fixed positions 0 to 16 throughout, so the
     * entry order must be kept.
     */
    private static final String[] MESSAGES = new String[]{decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};

}
