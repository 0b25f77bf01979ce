/*
 * Runs one BTS test cycle for a unit. A constructor packs its settings into a description string,
 * and execute() opens a scenario on the connection, sends the start request and waits for the
 * reply. On success, onStart() records the test in ScenarioEventHub and BtsTestRegistry and may
 * schedule a timeout. stop(), called directly or through onTimeout(), sends a termination message
 * and launches a single ReceiveTask; receiveLoop() then reads replies until a final status or an
 * empty receive. A two-party CyclicBarrier keeps execute() waiting after a successful start until
 * cleanup() has unregistered the session and released the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.TerminateMessage;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

public class BtsTestCycleScenario extends ConnectionInfoAdapter implements Scenario, Stoppable
{

    public static final String TEXT_B2;
    public static final String TEXT_C;
    public static final String TEXT_D2;
    public static final String TEXT_E;
    public static final String TEXT_F;
    public static final String TEXT_G;
    public static final long RETRY_LIMIT = 3L;
    public static final String TEXT_I;
    public static final String TEXT_J;
    public static final String TEXT_K;
    public static final String TEXT_L;
    public static final String TEXT_M;
    public static final String TEXT_N;
    public static final String TEXT_O;
    public static final String TEXT_P;
    public static final String TEXT_Q;
    public static final String TEXT_R;
    public static final String TEXT_S;
    public static final String TEXT_T;
    public static final String TEXT_U;
    public static final String TEXT_V;
    public static final String TEXT_W;
    public static final String TEXT_X;
    public static final String TEXT_Y2;
    public static final String TEXT_Z;
    public static final String TEXT_A;
    /**
     * Converts timeoutSeconds to the milliseconds passed to TimerService; for example, 30 seconds
     * becomes 30000.
     */
    private static final int MILLIS_PER_SECOND = 1000;
    BtsConnection connection;

    private ScenarioReporter2 reporter;
    private String description;
    private String scenarioName;
    /**
     * The unit index used in every reporter call and, together with scenarioName, as the registry
     * lookup key in stop.
     */
    private int index;
    /**
     * The registry where onStart stores the session, stop finds it and cleanup removes it.
     */
    private BtsTestRegistry store;

    public BtsTestCycleScenario(
            BtsConnection setup, ScenarioReporter2 reporter, String scenario, int index,
            int timeout)
    {

        // the second number, not the first, is the index this scenario reports under
        init(setup, reporter, scenario, timeout, -1);

        // init received (timeout, -1), so the index field holds the timeout argument and
        // timeoutSeconds is -1. onStart therefore schedules no timer, and the index argument
        // appears only in this description.
        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[51], Integer.valueOf(index)));
        sb.append(formatArg(strings[54], Integer.valueOf(timeout)));
        sb.append(formatArg(strings[53], strings[52]));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, timeout);
        // Set after the chained constructor, so it replaces the BTS default. The mode is not part
        // of the description.
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, Boolean enabled)
    {
        // retries goes into init's timeout slot, so timeoutSeconds equals retries, and a positive
        // count schedules the timeout task for that many seconds. The timeout argument only shapes
        // the description.
        init(setup, reporter, scenario, index, retries);

        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[38], Integer.valueOf(index)));
        sb.append(formatArg(strings[37], Integer.valueOf(timeout)));
        sb.append(formatArg(strings[41], Integer.valueOf(retries)));
        sb.append(formatArg(strings[40], Long.valueOf(retryInterval)));
        sb.append(formatArg(strings[39], Long.valueOf(timeoutRetryInterval)));
        sb.append(describeFlag(enabled));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, Boolean enabled, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, timeout, retries, retryInterval, timeoutRetryInterval, enabled);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, float changePriority, long changePriorityDelay, Boolean enabled)
    {
        // As in the other retry constructors, retries becomes timeoutSeconds. The priority
        // fragments are framed by strings[45] and strings[42].
        init(setup, reporter, scenario, index, retries);

        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[48], Integer.valueOf(index)));
        sb.append(formatArg(strings[47], Integer.valueOf(timeout)));
        sb.append(formatArg(strings[46], Integer.valueOf(retries)));
        sb.append(formatArg(strings[43], Long.valueOf(retryInterval)));
        sb.append(formatArg(strings[50], Long.valueOf(timeoutRetryInterval)));
        sb.append(strings[45]);
        sb.append(formatArg(strings[44], Float.valueOf(changePriority)));
        sb.append(formatArg(strings[49], Long.valueOf(changePriorityDelay)));
        sb.append(strings[42]);
        sb.append(describeFlag(enabled));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, float changePriority, long changePriorityDelay, Boolean enabled, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, timeout, retries, retryInterval, timeoutRetryInterval, changePriority, changePriorityDelay, enabled);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, int index, int timeout,
        int retries, long retryInterval, long timeoutRetryInterval, String reason)
    {
        // reason becomes the scenario name, used in the start request and in every reporter call,
        // and retries becomes timeoutSeconds.
        init(setup, reporter, reason, index, retries);

        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[17], Integer.valueOf(index)));
        sb.append(formatArg(strings[20], Integer.valueOf(timeout)));
        sb.append(formatArg(strings[19], Integer.valueOf(retries)));
        sb.append(formatArg(strings[18], Long.valueOf(retryInterval)));
        sb.append(formatArg(strings[21], Long.valueOf(timeoutRetryInterval)));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, int index, int timeout,
        int retries, long retryInterval, long timeoutRetryInterval, String reason, BtsMessage.Destination mode)
    {
        this(setup, reporter, index, timeout, retries, retryInterval, timeoutRetryInterval, reason);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, long unbuffer, Boolean enabled)
    {
        // retries again ends up as timeoutSeconds. unbuffer is used only in the description.
        init(setup, reporter, scenario, index, retries);

        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[12], Integer.valueOf(index)));
        sb.append(formatArg(strings[15], Integer.valueOf(timeout)));
        sb.append(formatArg(strings[16], Integer.valueOf(retries)));
        sb.append(formatArg(strings[11], Long.valueOf(retryInterval)));
        sb.append(formatArg(strings[14], Long.valueOf(timeoutRetryInterval)));
        sb.append(formatArg(strings[13], Long.valueOf(unbuffer)));
        sb.append(describeFlag(enabled));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, long unbuffer, Boolean enabled, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, timeout, retries, retryInterval, timeoutRetryInterval, unbuffer, enabled);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, String version)
    {
        // Passes -1 as timeout, so the chained constructor leaves the timeout fragment out.
        this(setup, reporter, scenario, index, version, -1);
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, String version, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, version, -1);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, String version, int timeout)
    {
        // Passes retries -1 and reason null, so both fragments are left out of the description.
        this(setup, reporter, scenario, index, version, timeout, -1, null);
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, String version, int timeout, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, version, timeout, -1, null);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, String version, int timeout, int retries, String reason)
    {
        // Passes -1 as init's timeout, so timeoutSeconds is -1 and no timer is scheduled. For
        // example, timeout 5, retries -1 and reason null give a description with only the index,
        // version and timeout fragments.
        init(setup, reporter, scenario, index, -1);

        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[34], Integer.valueOf(index)));
        sb.append(formatArg(strings[33], version));

        if (timeout != -1)
            sb.append(formatArg(strings[36], Integer.valueOf(timeout)));
        if (retries != -1)
            sb.append(formatArg(strings[32], Integer.valueOf(retries)));
        if (reason != null)
            sb.append(formatArg(strings[35], reason));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, String version, int timeout, int retries, String reason, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, version, timeout, retries, reason);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, int unbufferTerm, String version, Boolean enabled)
    {
        // retries becomes timeoutSeconds here too. unbufferTerm and version only go into the
        // description.
        init(setup, reporter, scenario, index, retries);

        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[27], Integer.valueOf(index)));
        sb.append(formatArg(strings[24], Integer.valueOf(timeout)));
        sb.append(formatArg(strings[23], Integer.valueOf(retries)));
        sb.append(formatArg(strings[22], Long.valueOf(retryInterval)));
        sb.append(formatArg(strings[25], Long.valueOf(timeoutRetryInterval)));
        sb.append(formatArg(strings[26], Integer.valueOf(unbufferTerm)));
        sb.append(formatArg(strings[28], version));
        sb.append(describeFlag(enabled));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, int unbufferTerm, String version, Boolean enabled, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, timeout, retries, retryInterval, timeoutRetryInterval, unbufferTerm, version, enabled);
        this.mode = mode;
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, long changePriorityDelay, int changePriority, String version, Boolean enabled)
    {
        // retries becomes timeoutSeconds. Note that the priority delay fragment comes before the
        // priority fragment.
        init(setup, reporter, scenario, index, retries);

        StringBuffer sb = new StringBuffer();
        sb.append(formatArg(strings[6], Integer.valueOf(index)));
        sb.append(formatArg(strings[5], Integer.valueOf(timeout)));
        sb.append(formatArg(strings[10], Integer.valueOf(retries)));
        sb.append(formatArg(strings[9], Long.valueOf(retryInterval)));
        sb.append(formatArg(strings[8], Long.valueOf(timeoutRetryInterval)));
        sb.append(formatArg(strings[7], Long.valueOf(changePriorityDelay)));
        sb.append(formatArg(strings[3], Integer.valueOf(changePriority)));
        sb.append(formatArg(strings[4], version));
        sb.append(describeFlag(enabled));
        description = sb.toString();
        store = BtsTestRegistry.getInstance();
    }

    public BtsTestCycleScenario(
        BtsConnection setup, 
        ScenarioReporter2 reporter, String scenario,
        int index, int timeout, int retries, long retryInterval, long timeoutRetryInterval, long changePriorityDelay, int changePriority, String version, Boolean enabled, BtsMessage.Destination mode)
    {
        this(setup, reporter, scenario, index, timeout, retries, retryInterval, timeoutRetryInterval, changePriorityDelay, changePriority, version, enabled);
        this.mode = mode;
    }

    /**
     * Builds strings[1], then name, then value, then strings[2], then name again. For example,
     * name n and value 7 give strings[1] + n + 7 + strings[2] + n. The value goes through
     * StringBuilder.append(Object), so a null value prints as "null".
     */
    protected String formatArg(String name, Object value)
    {
        StringBuilder sb = new StringBuilder(strings[1]);
        sb.append(name);
        sb.append("");
        sb.append(value);
        sb.append(strings[2]);
        sb.append(name);
        sb.append("");
        return sb.toString();
    }

    protected String getDescription()
    {
        return description;
    }

    /**
     * A null flag adds nothing to the description; a non-null one becomes a fragment named by
     * strings[0].
     */
    protected String describeFlag(Boolean enabled)
    {
        String flag = "";
        if (enabled != null) {
            flag = formatArg(strings[0], enabled);
        }
        return flag;
    }

    /**
     * Any value of 0 or less, including the -1 default, keeps onStart from scheduling the timeout
     * task.
     */
    private int timeoutSeconds = -1;
    ActionListener timeoutTask = null;
    /**
     * Set by the first start(); a second start throws.
     */
    boolean started = false;
    private Logger logger;
    private BtsMessage.Destination mode = BtsMessage.Destination.BTS;
    /**
     * Assigned in execute by createScenario. It keys the receives, the hub registration, the
     * registry entry and deleteScenario.
     */
    int scenarioId;
    /**
     * Set by stop and cleared by an AckMessage; receiveLoop handles replies only while it is true.
     */
    boolean sent = false;
    /**
     * Two parties: the thread inside execute after a successful start, and whichever thread runs
     * cleanup.
     */
    private CyclicBarrier barrier;
    private ScenarioEventHub registry;
    /**
     * Ensures that repeated stop calls launch only one ReceiveTask.
     */
    protected boolean receiveStarted;
    /**
     * Chooses TerminateMessage over BuildSettings in stop. It is false unless setRetryEnabled
     * changes it.
     */
    private boolean retryEnabled;
    /**
     * Filled in the static block, which runs before any constructor, so the descriptions can index
     * into it.
     */
    private static final String[] strings;

    static
    {
        TEXT_A = decode("");
        TEXT_L = decode("");
        TEXT_T = decode("");
        TEXT_J = decode("");
        TEXT_I = decode("");
        TEXT_Z = decode("");
        TEXT_Q = decode("");
        TEXT_E = decode("");
        TEXT_X = decode("");
        TEXT_N = decode("");
        TEXT_K = decode("");
        TEXT_W = decode("");
        TEXT_U = decode("");
        TEXT_D2 = decode("");
        TEXT_C = decode("");
        TEXT_P = decode("");
        TEXT_F = decode("");
        TEXT_Y2 = decode("");
        TEXT_R = decode("");
        TEXT_O = decode("");
        TEXT_V = decode("");
        TEXT_G = decode("");
        TEXT_B2 = decode("");
        TEXT_M = decode("");
        TEXT_S = decode("");

        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Keeps the same order, so strings[i] is the decoded form of encoded[i]. Every index
            // used in the class depends on that order.
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * Undoes the XOR masking of the class's string literals, cycling over a five-character key.
     */
    private static String decode(String string)
    {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key is chosen by i % 5. Applying the same XOR again restores the input.
            switch (i % 5) {
            case 0:  chars[i] = (char) (chars[i] ^ 'P'); break;
            case 1:  chars[i] = (char) (chars[i] ^ '"'); break;
            case 2:  chars[i] = (char) (chars[i] ^ 'm'); break;
            case 3:  chars[i] = (char) (chars[i] ^ '~'); break;
            default: chars[i] = (char) (chars[i] ^ 0x5);
            }
        }
        return String.valueOf(chars).intern();
    }

    /**
     * Shared setup for every constructor that does not chain. Each instance gets its own barrier
     * and timeout task.
     */
    private void init(BtsConnection setup, 
            ScenarioReporter2 reporter, String scenario, 
            int index, int timeout)

    {
        barrier = new CyclicBarrier(2);
        logger = Logger.getLogger(getClass());
        connection = setup;
        this.reporter = reporter;
        scenarioName = scenario;
        this.index = index;
        timeoutSeconds = timeout;

        // The listener added here is removed either in cleanup or in execute's failure branch.
        setup.addConnectionInfoListener(this);

        registry = ScenarioEventHub.getInstance();

        timeoutTask = new TimeoutTask(this);
    }

    @Override
    public void start()
    {

        logger.debug(strings[55]);
        // The check and the flag are not atomic, so two concurrent start calls can both pass.
        if (started)
            throw new IllegalStateException(strings[56]);

        started = true;

        // start returns once the StartTask has been launched.
        new StartTask(this).start();
    }

    protected Object execute()
    {
        logger.debug(strings[30]);

        // In snapshot mode, reports status 85 and returns true without creating a scenario.
        // onStart never runs, so no session is registered and a later stop sends nothing.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(strings[29]);
            reporter.reportTestStatus(scenarioName, index, 85);
            return Boolean.valueOf(true);
        }

        // Each run gets a new scenario id, used both in the request and to filter the reply.
        scenarioId = connection.createScenario();
        ScenarioStartRequest startMessage = new ScenarioStartRequest(scenarioId, scenarioName, description, mode);

        connection.sendToBTS(startMessage);

        // Waits for the reply on this scenario only, with the 200000L limit.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);

        boolean status = false;

        if ((message instanceof CommandResponse))
        {
            CommandResponse response = (CommandResponse)message;

            // Only result code 34 counts as a started test.
            if (response.getResultCode() == 34) {

                onStart();
                // Blocks until cleanup reaches the barrier, either from receiveLoop or from abort.
                // As a result, true is returned only after the test has finished.
                awaitBarrier();
                status = true;

            } else {

                reportFailure(response.getResultCode());

            }
        }
        else if ((message instanceof AckMessage)) {

            // An acknowledgement instead of a command response is reported as status 68, and the
            // test counts as not started.
            reporter.reportTestStatus(scenarioName, index, 68);

        } else {

            // Any other reply, including null when nothing arrives in time, is logged and reported
            // as code 28.
            logger.error(strings[31]);
            reporter.reportCode(28);

        }

        // the receive loop cleans up a started test; a test that did not start is released here
        if (!status) {
            // Releases the scenario and the listener here, because cleanup only runs for a started
            // test.
            connection.deleteScenario(scenarioId);
            connection.removeConnectionInfoListener(this);
        }

        return Boolean.valueOf(status);
    }

    private void reportFailure(int errorCode)
    {
        // Maps BTS codes to test statuses: 58 to 62 become 10 to 14, 105 to 108 become 15 to 18,
        // and 42 becomes 6. For example, 60 is reported as 12, and an unlisted code as -1.
        switch (errorCode)
        {
        case 58:

            reporter.reportTestStatus(scenarioName, index, 10);
            break;
        case 59:

            reporter.reportTestStatus(scenarioName, index, 11);
            break;
        case 60:

            reporter.reportTestStatus(scenarioName, index, 12);
            break;
        case 61:

            reporter.reportTestStatus(scenarioName, index, 13);
            break;
        case 62:

            reporter.reportTestStatus(scenarioName, index, 14);
            break;
        case 105:

            reporter.reportTestStatus(scenarioName, index, 15);
            break;
        case 106:

            reporter.reportTestStatus(scenarioName, index, 16);
            break;
        case 107:

            reporter.reportTestStatus(scenarioName, index, 17);
            break;
        case 108:

            reporter.reportTestStatus(scenarioName, index, 18);
            break;
        case 42:

            reporter.reportTestStatus(scenarioName, index, 6);
            break;
        default:

            reporter.reportTestStatus(scenarioName, index, -1);
        }
    }

    protected void onStart()
    {
        // Registers this instance with the hub under scenarioId, which receiveLoop later uses for
        // notifyStatus.
        registry.register(this, scenarioId);

        reporter.reportTestStatus(scenarioName, index, 1);

        BtsTestSession session = 
            new BtsTestSession(scenarioName, scenarioId, true, index);

        // The running session lets stop find the test by index and scenarioName and read back its
        // id.
        store.register(session);

        if (timeoutSeconds > 0) {
            // For example, timeoutSeconds 30 schedules timeoutTask after 30000 ms.
            TimerService.getInstance().schedule(timeoutTask, timeoutSeconds * MILLIS_PER_SECOND);
        }
    }

    @Override
    public boolean stop()
    {
        // Without a registered session, returns true and sends nothing. This covers a stop before
        // a successful start and a stop after cleanup has unregistered the session.
        if (store.find(index, scenarioName) != null) {

            BtsTestSession session = 
                store.find(index, scenarioName);

            if (session == null) {
                return false;
            }

            BuildSettings message;
            // TerminateMessage is assignable to BuildSettings, so one variable holds either. Only
            // the terminate form also carries the unit index.
            if (isRetryEnabled()) {
                message = 
                    new TerminateMessage(session.getId(), scenarioName, mode, index);
            }
            else {

                message = 
                    new BuildSettings(session.getId(), scenarioName, mode);
            }

            connection.sendToBTS(message);
            // Arms receiveLoop so that it handles the replies to this message.
            sent = true;

            // Only the first stop launches the receive task; later stops resend the message and
            // rely on the loop already running.
            if (!receiveStarted) {
                startReceiveTask();
                receiveStarted = true;
            }
        }
        return true;
    }

    private void startReceiveTask() {
        new ReceiveTask(this).start();
    }

    protected void receiveLoop()
    {
        while (true)
        {
            // Each wait uses the same 200000L limit, and the loop continues until one of three
            // exits: a final status, an empty receive, or an exception.
            BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);

            if (((message instanceof CoreAssetMessage2)) && (sent)) {
                CoreAssetMessage2 cam = (CoreAssetMessage2)message;
                int status = cam.getStatus();

                // The hub is told about every status, including final ones, before the status is
                // mapped for the reporter.
                registry.notifyStatus(scenarioId, status);

                handleReply(status);

                // 34 and 39 are final. For example, 39 is reported as unit status 2, then cleanup
                // runs and the loop ends.
                if ((status == 34) || (status == 39))
                {
                    cleanup();
                    break;
                }

            }
            else if (((message instanceof AckMessage)) && (sent))
            {
                reporter.reportUnitStatus(index, 68);

                // With sent cleared, later status messages fall to the branch below and are
                // skipped until stop sends again.
                sent = false;
            } else {

                // A non-null message that matches neither branch is ignored. A null receive
                // reports unit status 1, cleans up and ends the loop.
                if (message != null)
                    continue;
                reporter.reportUnitStatus(index, 1);

                cleanup();

                return;
            }
        }
    }

    private void handleReply(int status)
    {
        // Maps reply statuses to unit statuses: 58 becomes 10, 59 becomes 11, 105 to 108 become 15
        // to 18, 34 becomes 1, and 39 becomes 2. Codes 60 to 62 and 42, which reportFailure maps,
        // become -1 here.
        switch (status)
        {
        case 58:

            reporter.reportUnitStatus(index, 10);
            break;
        case 59:

            reporter.reportUnitStatus(index, 11);
            break;
        case 105:

            reporter.reportUnitStatus(index, 15);
            break;
        case 106:

            reporter.reportUnitStatus(index, 16);
            break;
        case 107:

            reporter.reportUnitStatus(index, 17);
            break;
        case 108:

            reporter.reportUnitStatus(index, 18);
            break;
        case 34:

            reporter.reportUnitStatus(index, 1);
            break;
        case 39:

            reporter.reportUnitStatus(index, 2);
            break;
        default:

            reporter.reportUnitStatus(index, -1);
        }
    }

    private void cleanup()
    {
        // Unregisters first, so a concurrent stop no longer finds the session. The barrier comes
        // last, so execute resumes only after the scenario and listener are released.
        store.unregister(scenarioId);
        connection.deleteScenario(scenarioId);
        connection.removeConnectionInfoListener(this);

        // Blocks until execute's thread arrives, so this must only run for a test whose start
        // succeeded.
        awaitBarrier();
    }

    private void awaitBarrier() {
        try {
            // The barrier resets after both parties arrive.
            barrier.await();
        }
        catch (InterruptedException ex) {
            // Turns interruption and a broken barrier into the unchecked
            // IllegalThreadStateException, so callers need no throws clause.
            throw new IllegalThreadStateException();
        }
        catch (BrokenBarrierException ex) {
            throw new IllegalThreadStateException();
        }
    }

    public BtsMessage.Destination getMode() {
        return mode;
    }

    public void setMode(BtsMessage.Destination mode) {
        this.mode = mode;
    }

    public void abort() {
        // Reports unit status 1 and cleans up on the caller's thread, which waits at the barrier
        // until execute's thread arrives.
        reporter.reportUnitStatus(index, 1);

        cleanup();
    }

    @Override
    public void onTimeout() {
        // Runs the same sequence as a manual stop; the boolean result is dropped.
        stop();
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }
}
