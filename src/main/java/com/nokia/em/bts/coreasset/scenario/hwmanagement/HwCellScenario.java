/*
 * Creates and then runs one cell on the BTS in two phases, each on its own AsyncTask: start
 * launches HwCellStartTask and proceed launches HwCellProceedTask, and the listener gets the
 * outcomes. createScenario opens a scenario on the connection, sends a create request and waits
 * for the reply. On success it leaves that scenario open. runScenario then reuses the same
 * scenarioId to send the run request with the current mode, and closes the scenario whatever the
 * outcome. The running flag and scenarioId are the state shared across both phases, so the create
 * must succeed before the run.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CellCreateRequest;
import com.nokia.em.bts.coreasset.message.CellRunRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * HW Management Cell scenario main class
 *
 */
public class HwCellScenario implements Scenario {
    private BtsConnection connection;
    private Destination mode;
    private HwCellListener listener;
    /**
     * Assigned in createScenario and reused by runScenario and stop; snapshot mode leaves it at
     * its previous value, 0 before any create.
     */
    private int scenarioId;
    /**
     * Set by start; cleared when a create fails or a run ends, so start can be called again only
     * after one of those.
     */
    private boolean running;
    private int cellId;
    private Logger logger;

    /**
     * Constructor
     *
     * @param conn bts connection
     * @param li cell listener
     * @param cId cell id
     */
    public HwCellScenario(BtsConnection conn, HwCellListener li, int cId) {
        initialize(conn, li, cId);
        // BTS is the default; the four-argument constructor overwrites it right after this chained
        // call.
        mode = Destination.BTS;
    }

    /**
     * Constructor
     *
     * @param conn bts connection
     * @param li cell listener
     * @param cId cell id
     * @param sMode scenario mode
     */
    public HwCellScenario(BtsConnection conn, HwCellListener li, int cId, Destination sMode) {
        this(conn, li, cId);
        mode = sMode;
    }

    /**
     * Filled once when the class is initialised; entries are picked by index for exception and log
     * texts.
     */
    private static final String[] lookupStrings = getLookUpArray();

    /**
     * Initialize
     *
     * @param conn connection
     * @param li cell listener
     * @param cId cell id
     */
    private void initialize(BtsConnection conn, HwCellListener li, int cId) {
        logger = Logger.getLogger(getClass());
        connection = conn;
        listener = li;
        cellId = cId;
        running = false;
    }

    /**
     * @see Scenario#start()
     */
    @Override
    public void start() {
        if (running) {
            // A second start while a scenario is still open is refused rather than opening another
            // one.
            throw new IllegalStateException(lookupStrings[0]);
        }
        running = true;
        // The task gets this instance, so start returns at once and results reach the caller only
        // through the listener.
        AsyncTask task = new HwCellStartTask(this);
        task.start();
    }

    /**
     * Runs the created cell (second phase).
     */
    public boolean proceed() {
        // No running check is done here, and true only means the task was launched, not that the
        // run succeeded.
        AsyncTask task = new HwCellProceedTask(this);
        task.start();
        return true;
    }

    /**
     * @see Scenario#stop()
     */
    @Override
    public boolean stop() {
        // Only interrupts the scenario on the connection; running and the scenario itself are left
        // as they are.
        connection.interruptScenario(scenarioId);
        return true;
    }

    /**
     * Run scenario
     *
     * @return true if the BTS reported success, false otherwise
     */
    protected Object runScenario() {
        // Depends on scenarioId from an earlier successful createScenario, because this phase
        // opens no scenario of its own.
        CellRunRequest message = new CellRunRequest(scenarioId, cellId, mode);
        connection.sendToBTS(message);
        // Waits up to 60000 ms for a reply to this scenario; a null reply fails both instanceof
        // tests and lands in the last branch.
        BtsMessage res = connection.receiveFromBTS(scenarioId, 60000L);
        if(res instanceof ResultMessage) {
            ResultMessage resMsg = (ResultMessage) res;
            if(!resMsg.isOk()) {
                listener.onRunStatus(cellId, resMsg.getResultCode());
            } else {
                listener.onRunSuccess(cellId);
                // Cleanup is done here because this branch returns before the shared cleanup
                // below.
                connection.deleteScenario(scenarioId);
                running = false;
                return true;
            }
        } else if(res instanceof AckMessage) {
            // An acknowledgement in place of a result is reported with the fixed code 68.
            listener.onRunStatus(cellId, 68);
        } else {
            logger.error(lookupStrings[1]);
            // Any other reply is logged and reported with the fixed code 28.
            listener.onRunStatus(cellId, 28);
        }
        connection.deleteScenario(scenarioId);
        running = false;
        return false;
    }

    /**
     * Create Cell on BTS
     *
     * @return true on success or in snapshot mode, false otherwise
     */
    protected Object createScenario() {
        // In snapshot mode nothing is sent: code 85 is reported, true is returned and running
        // stays set.
        if(CoreAssetFactory.isSnapshotMode()) {
            logger.debug(lookupStrings[3]);
            listener.onCreateStatus(cellId, 85);
            return true;
        }
        // A fresh scenario id for each create; runScenario sends on this same id.
        scenarioId = connection.createScenario();
        CellCreateRequest message = new CellCreateRequest(scenarioId, cellId);
        connection.sendToBTS(message);
        BtsMessage res = connection.receiveFromBTS(scenarioId, 60000L);
        if(res instanceof ResultMessage) {
            ResultMessage resMsg = (ResultMessage) res;
            if(!resMsg.isOk()) {
                listener.onCreateStatus(cellId, resMsg.getResultCode());
            } else {
                // the scenario stays open for runScenario
                listener.onCreateSuccess(cellId);
                return true;
            }
        } else if(res instanceof AckMessage) {
            listener.onCreateStatus(cellId, 68);
        } else {
            logger.error(lookupStrings[2]);
            listener.onCreateStatus(cellId, 28);
        }
        // Failure clears running and closes the scenario, so a new start is allowed.
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    /**
     *
     * @return destination id
     */
    public Destination getMode() {
        return mode;
    }

    /**
     *
     * @param sMode sets destination id
     */
    public void setMode(Destination sMode) {
        mode = sMode;
    }

    /**
     * XOR-decodes the encoded texts used by this scenario
     */
    private static String[] getLookUpArray() {
        String[] encoded = {
            "", "", "", ""
        };
        String[] lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] charArray = encoded[i].toCharArray();
            for (int j = 0; j < charArray.length; j++) {
                // Each character is XORed with one of five keys picked by its index mod 5; for
                // example, index 7 gives 7 % 5 = 2 and uses key 74.
                switch(j % 5) {
                	case 0:
                	    charArray[j] ^= 108;
                	    break;
                	case 1:
                	    charArray[j] ^= 81;
                	    break;
                	case 2:
                	    charArray[j] ^= 74;
                	    break;
                	case 3:
                	    charArray[j] ^= 69;
                	    break;
                	default:
                	    charArray[j] ^= 28;
                }
            }
            // Interned, so equal texts share one String instance.
            lookupStrings[i] = new String(charArray).intern();
        }
        return lookupStrings;
    }
}
