/*
 * Runs one BTS test scenario over a BtsConnection and relays its progress, state, file results and
 * error codes to a ScenarioReporter2. Each constructor builds a parameter string and the title;
 * start() hands the work to a ScenarioRunTask, which opens the scenario and feeds every received
 * message to dispatchMessage() until finished is set. The handlers update the shared running,
 * succeeded and finished flags, and finish() sets finished under lock. That wakes a caller blocked
 * in waitForResult(), which first asks for the scenario to end by sending BuildSettings and then
 * returns the last success flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AssetCountMessage;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReleaseMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BtsTestScenario implements Scenario
{
    /**
     * Shared with ScenarioRunTask, which creates the scenario id, sends the start request and
     * receives every reply through it.
     */
    BtsConnection connection;
    ScenarioReporter2 responder;
    BtsTestRegistry scenarioManager;

    /**
     * Assigned by ScenarioRunTask from connection.createScenario(), and used as the key for every
     * message sent or received afterwards.
     */
    int scenarioId;
    /**
     * Set by start() and cleared by stop(), waitForResult() and finish(). While it is true, a
     * completion message makes handleCompleted send a CreateScenarioMessage4 instead of finishing.
     */
    boolean running = false;
    /**
     * Built once by a constructor and sent as-is in the ScenarioStartRequest.
     */
    String parameters;
    private String name;
    private int index;
    /**
     * Delay for timeoutListener, which ScenarioRunTask schedules once the start request is
     * accepted.
     */
    int timeoutMillis;
    String title;
    Logger log = Logger.getLogger(getClass());
    /**
     * Per-instance monitor that pairs finish() with waitForResult(). The finished flag is read and
     * written only while holding it, so a finish that happens before the wait is not lost.
     */
    Object lock;
    ActionListener timeoutListener = null;

    /**
     * Holds only the outcome of the latest CoreAssetMessage2: true for status 34, false for any
     * other status. waitForResult() returns it.
     */
    private boolean succeeded = false;
    /**
     * Ends ScenarioRunTask's receive loops once set. It is set only by finish() and never reset,
     * so an instance runs one scenario.
     */
    boolean finished = false;

    /**
     * Progress counts below this are only reported. Exactly this value also cancels
     * timeoutListener, and larger counts are ignored.
     */
    private static final int progressLimit = 100;

    private ActionListener timeoutTask;

    /**
     * Sent with every request; the constructors that end with a Destination parameter and
     * setDestination() override it.
     */
    BtsMessage.Destination destination = BtsMessage.Destination.BTS;

    /**
     * Fixed texts looked up by index throughout the class. They are filled once, in the static
     * initializer, before any constructor can run.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string constants.
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };

        STRINGS = new String[encoded.length];

        for (int position = 0; position < encoded.length; position++)
        {
            // Each entry goes through decode(), which uses the same five-key cycle for every
            // entry, so an index here maps to the same slot of the encoded array.
            STRINGS[position] = decode(encoded[position]);
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5 and returns the interned
     * result. For example, positions 2 and 7 both use 31. Empty input yields an empty string.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();

        for (int position = 0; position < chars.length; position++)
        {
            int key;

            switch (position % 5)
            {
            case 0:
                key = 66;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 28;
                break;
            default:
                key = 35;
                break;
            }

            chars[position] = (char) (chars[position] ^ key);
        }

        // Interning lets equal constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * Takes one number, one float, five lists and a flag, and uses a fixed title. Every list is
     * formatted by formatList with its own name and separator, and an empty list adds nothing.
     */
    public BtsTestScenario(BtsConnection connection, ScenarioReporter2 responder,
        int number, float decimal, Vector firstList, Vector secondList, Vector thirdList,
        Vector fourthList, Vector fifthList,
        boolean flag, String name, int index, int timeout
        )
    {
        // initialize must run first because it sets the fields that later code relies on,
        // including the lock and both timeout objects.
        initialize(connection, responder, name, index, timeout, STRINGS[27]);

        StringBuffer parameters = new StringBuffer();

        parameters.append(STRINGS[31] + number + STRINGS[35]);
        parameters.append(STRINGS[25] + decimal + STRINGS[32]);

        parameters.append(formatList(firstList, STRINGS[33] , STRINGS[36]));
        parameters.append(formatList(secondList, STRINGS[23] , STRINGS[34]));
        parameters.append(formatList(thirdList, STRINGS[26] , STRINGS[29]));
        parameters.append(formatList(fourthList, STRINGS[21] , STRINGS[37]));
        parameters.append(formatList(fifthList, STRINGS[28] , STRINGS[22]));

        parameters.append(STRINGS[30] + flag + STRINGS[24]);

        this.parameters = parameters.toString();
    }

    public BtsTestScenario(BtsConnection connection, ScenarioReporter2 responder,
        int number, float decimal, Vector firstList, Vector secondList, Vector thirdList,
        Vector fourthList, Vector fifthList,
        boolean flag, String name, int index, int timeout, BtsMessage.Destination destination
        )
    {
        // Builds everything through the constructor without a destination, then overrides only the
        // default BTS destination.
        this(connection, responder, number, decimal, firstList, secondList, thirdList,
            fourthList, fifthList, flag, name, index, timeout);

        this.destination = destination;
    }

    /**
     * Single-list form that uses a caller-supplied title.
     */
    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            int number,
            float decimal,
            Vector list,
            boolean flag,
            String name, int index, int timeout,
            String title)
    {
        initialize(connection, responder, name, index, timeout, title);

        StringBuffer parameters = new StringBuffer();

        parameters.append(STRINGS[17] + number + STRINGS[14]);
        parameters.append(STRINGS[13] + decimal + STRINGS[15]);

        parameters.append(formatList(list, STRINGS[19] , STRINGS[18]));

        parameters.append(STRINGS[16] + flag + STRINGS[20]);

        this.parameters = parameters.toString();
    }

    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            int number,
            float decimal,
            Vector list,
            boolean flag,
            String name, int index, int timeout,
            String title,
            BtsMessage.Destination destination)
    {
        this(connection, responder, number, decimal, list, flag, name, index, timeout, title);

        this.destination = destination;
    }

    /**
     * Same as the single-list form above, but without the float part.
     */
    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            int number,

            Vector list,
            boolean flag,
            String name, int index, int timeout,
            String title)
    {
        initialize(connection, responder, name, index, timeout, title);

        StringBuffer parameters = new StringBuffer();

        parameters.append(STRINGS[55] + number + STRINGS[54]);

        parameters.append(formatList(list, STRINGS[53] , STRINGS[51]));

        parameters.append(STRINGS[56] + flag + STRINGS[52]);

        this.parameters = parameters.toString();
    }

    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            int number,

            Vector list,
            boolean flag,
            String name, int index, int timeout,
            String title,
            BtsMessage.Destination destination)
    {
        this(connection, responder, number, list, flag, name, index, timeout, title);

        this.destination = destination;
    }

    /**
     * Number and list only, with no flag part.
     */
    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            int number,

            Vector list,
            String name, int index, int timeout,
            String title)
    {
        initialize(connection, responder, name, index, timeout, title);

        StringBuffer parameters = new StringBuffer();

        parameters.append(STRINGS[50] + number + STRINGS[47]);

        parameters.append(formatList(list, STRINGS[48] , STRINGS[49]));

        this.parameters = parameters.toString();
    }

    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            int number,

            Vector list,
            String name, int index, int timeout,
            String title,
            BtsMessage.Destination destination)
    {
        this(connection, responder, number, list, name, index, timeout, title);

        this.destination = destination;
    }


    /**
     * Takes the list before the number. It is the only form that also writes the timeout value
     * into the parameter string.
     */
    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            Vector list,
            int number,
            String name, int index, int timeout,
            String title)
    {
        initialize(connection, responder, name, index, timeout, title);

        StringBuffer parameters = new StringBuffer();

        parameters.append(STRINGS[42] + number + STRINGS[40]);
        parameters.append(formatList(list, STRINGS[43] , STRINGS[41]));
        parameters.append(STRINGS[45] + timeout + STRINGS[44]);

        this.parameters = parameters.toString();
    }

    public BtsTestScenario(
            BtsConnection connection,
            ScenarioReporter2 responder,
            Vector list,
            int number,
            String name, int index, int timeout,
            String title, BtsMessage.Destination destination)
    {
        this(connection, responder, list, number, name, index, timeout, title);

        this.destination = destination;
    }

    /**
     * Shared setup for every constructor. The registry comes from BtsTestRegistry.getInstance(),
     * and the lock and both timeout objects are created fresh and hold a reference to this
     * scenario.
     */
    private void initialize(BtsConnection connection, ScenarioReporter2 responder, String name, int index, int timeout, String title)
    {
        this.connection = connection;
        this.responder = responder;

        this.name = name;
        this.index = index;

        this.timeoutMillis = timeout;

        scenarioManager = BtsTestRegistry.getInstance();

        this.title = title;

        lock = new Object();

        timeoutTask = new ResponseTimeoutTask(this);
        timeoutListener = new TimeoutActionListener(this);
    }

    /**
     * Wraps the list between two copies of the name. Each element becomes separator + element +
     * STRINGS[7] + separator. For example, a list a, b with name N and separator S yields N, S a
     * STRINGS[7] S, S b STRINGS[7] S, STRINGS[4], N. An empty list yields an empty string.
     */
    private String formatList(Vector sourceList, String name, String separator)
    {
        StringBuffer parameters = new StringBuffer();

        if (sourceList.isEmpty()) return parameters.toString();

        // A first element that matches STRINGS[5] in any case replaces the whole list with N +
        // STRINGS[6] + N, and the remaining elements are ignored. The first element must be a
        // String or the cast throws ClassCastException.
        if (((String) sourceList.firstElement()).equalsIgnoreCase(STRINGS[5]))
        {
            parameters.append("" + name + STRINGS[6] + name + "");
            return parameters.toString();
        }

        parameters.append("" + name + "");

        for (Enumeration e = sourceList.elements(); e.hasMoreElements();)
        {
            parameters.append(
                "" + separator + ""
                +
                (e.nextElement())
                +
                STRINGS[7] + separator + ""
            );
        }

        parameters.append(STRINGS[4] + name + "");

        return parameters.toString();
    }

    /**
     * Can start only once while running. The flag is set before the task starts, so a second
     * start() throws IllegalStateException until the scenario stops or finishes.
     */
    @Override
    public void start()
    {
        if (running)
        {
            throw new IllegalStateException(STRINGS[0]);
        }

        running = true;

        ScenarioRunTask task = new ScenarioRunTask(this);
        task.start();
    }

    /**
     * Routes one received message to its handler. The first matching instanceof check wins, so
     * this order decides which handler gets a message that is an instance of more than one of
     * these types.
     */
    void dispatchMessage(BtsMessage message)
    {
        // A null receive is treated as the end of the conversation. finish() sets finished, which
        // stops ScenarioRunTask's loop.
        if (message == null)
        {
            log.error(STRINGS[2]);

            finish();

            return;
        }

        if (message instanceof AssetCountMessage)
        {
            handleCountMessage(message);

            return;
        }

        if (message instanceof ScenarioCompletedMessage)
        {
            handleCompleted(message);

            return;
        }

        if (message instanceof CoreAssetMessage2)
        {
            handleState(message);

            return;
        }

        if (message instanceof FileTransferConfigMessage)
        {
            handleFileTransfer(message);

            return;
        }

        // An unknown message type is logged and reported as code 28, but the scenario keeps
        // running and waiting for more messages.
        log.error(STRINGS[3] + message.getClass() + STRINGS[1]);

        responder.reportCode(28);
    }

    /**
     * For example, a count of 50 is reported, 100 is reported and cancels timeoutListener, and 101
     * is neither reported nor acted on.
     */
    private void handleCountMessage(BtsMessage message)
    {
        AssetCountMessage countMessage = (AssetCountMessage) message;

        if (countMessage.getCount() < progressLimit)
        {
            responder.reportCount(countMessage.getCount());
        }
        else if (countMessage.getCount() == progressLimit)
        {
            responder.reportCount(countMessage.getCount());

            TimerService.getInstance().cancel(timeoutListener);
        }
    }

    /**
     * The timeout is cancelled and the session is removed from the registry before the status is
     * reported.
     */
    private void handleCompleted(BtsMessage message)
    {
        TimerService.getInstance().cancel(timeoutListener);

        scenarioManager.unregister(scenarioId);

        ScenarioCompletedMessage completed = (ScenarioCompletedMessage) message;

        responder.reportState(completed.getStatus());

        // After stop() or waitForResult() has cleared running, a completion ends the run.
        // Otherwise the scenario is created again under the same id and destination, and the
        // receive loop continues.
        if (!running)
        {
            finish();

            return;
        }

        CreateScenarioMessage4 create = new CreateScenarioMessage4(
            scenarioId, name, index, destination
        );

        connection.sendToBTS(create);
    }

    /**
     * Requires running, so a file transfer message that arrives after stop() or waitForResult()
     * throws IllegalStateException. The scenario is deleted on the connection before the transfer
     * mode is checked.
     */
    private void handleFileTransfer(BtsMessage message)
    {
        if (!running) throw new IllegalStateException(STRINGS[8]);

        FileTransferConfigMessage config = (FileTransferConfigMessage) message;

        connection.deleteScenario(scenarioId);

        // Mode 34 retrieves a file. Any other mode only maps to an error code: 41 to 5, 42 to 8,
        // and everything else to -1.
        if (config.getMode() == 34)
        {
            File file = null;

            try
            {
                FileTransferInfo info = config.getTransferSettings();

                // Missing settings, or a source or target equal to the listed constants, fall back
                // to a copy of the shared settings renamed after this scenario. No FileListMessage
                // is sent on that path.
                if ((info == null) || info.getSource().equals(STRINGS[12]) || info.getTarget().equals(STRINGS[9]))
                {
                    info = ScenarioFactory.copySharedTransferSettings();
                    info.setName(name);

                    FileTransferHandler handler = connection.getFileTransferFactory().create();
                    handler.setInfo(info);
                    file = handler.getFile();
                }
                else
                {
                    FileTransferHandler handler = connection.getFileTransferFactory().create();
                    handler.setInfo(info);
                    file = handler.getFile();

                    // Only the caller-supplied settings send a FileListMessage naming that single
                    // source back to the BTS.
                    connection.sendToBTS(new FileListMessage(scenarioId, new String[]{info.getSource()}));
                }
            }
            catch (Exception e)
            {
                log.error(STRINGS[11], e);
            }

            if (file != null)
            {
                responder.reportFile(file);
            }
            else
            {
                log.error(STRINGS[10]);

                responder.reportCode(7);

                // This early return skips clearing running below, but finish() clears it anyway.
                finish();

                return;
            }
        }
        else
        {
            switch (config.getMode())
            {
            case 41:
                responder.reportCode(5);
                break;

            case 42:
                responder.reportCode(8);
                break;

            default:
                responder.reportCode(-1);
            }
        }

        running = false;

        finish();
    }

    /**
     * Maps the BTS status to a reported state: 34 to 1, 39 to 2, 40 to 3, and anything else to -1.
     * Only 34 sets succeeded, so a later failure status overwrites an earlier success.
     */
    private void handleState(BtsMessage message)
    {
        CoreAssetMessage2 stateMessage = (CoreAssetMessage2) message;

        int state = stateMessage.getStatus();

        if (state == 34)
        {
            responder.reportState(1);

            succeeded = true;

            return;
        }

        if (state == 39)
        {
            responder.reportState(2);

            succeeded = false;

            return;
        }

        if (state == 40)
        {
            responder.reportState(3);

            succeeded = false;

            return;
        }

        responder.reportState(-1);

        succeeded = false;
    }

    /**
     * Sends a release for the current scenario id and destination.
     */
    final void sendEndMessage()
    {
        ScenarioReleaseMessage release = new ScenarioReleaseMessage(
            scenarioId, destination
        );

        connection.sendToBTS(release);
    }

    /**
     * The flags are set and the waiter is notified inside the lock, which matches waitForResult's
     * check of finished under the same lock. interruptScenario runs after the lock is released.
     */
    final void finish()
    {
        synchronized (lock)
        {
            running = false;

            finished = true;

            lock.notify();
        }

        log.debug(STRINGS[46]);

        connection.interruptScenario(scenarioId);
    }

    /**
     * Always returns true. Clearing running first means the next completion message finishes the
     * run instead of recreating the scenario; with no connection, only the flag changes.
     */
    @Override
    public boolean stop()
    {
        running = false;

        if (connection != null)
        {
            BuildSettings settings = new BuildSettings(
                scenarioId, title, destination
            );

            connection.sendToBTS(settings);
        }

        return true;
    }

    /**
     * Sends BuildSettings like stop(), then blocks until finish() notifies the lock. The wait is
     * skipped if finished is already set. With a null connection it returns the current succeeded
     * value at once.
     */
    public boolean waitForResult(long timeout)
    {
        running = false;

        if (connection != null)
        {
            BuildSettings settings = new BuildSettings(
                scenarioId, title, destination
            );

            connection.sendToBTS(settings);

            // Wait for the scenario to finish.

            synchronized (lock)
            {
                try
                {
                    if (!finished)
                    {
                        // Register the timeout task.

                        log.debug(STRINGS[39]);

                        // Schedules timeoutTask with the caller's timeout and a further argument
                        // of 1 just before waiting, and only when the wait will actually happen.
                        TimerService.getInstance().schedule(timeoutTask, timeout, 1);

                        // Start the wait.

                        lock.wait();
                    }
                }
                catch (InterruptedException e)
                {
                    log.error(e);

                    // Restores the interrupt flag that wait() cleared, so callers can still see
                    // the interruption; succeeded is then returned as it stands.
                    Thread.currentThread().interrupt();
                }
            }

            // Reached after being notified, after an interrupt, or when the scenario had already
            // finished.
            log.debug(STRINGS[38]);

            connection.interruptScenario(scenarioId);
        }

        return succeeded;
    }

    public BtsMessage.Destination getDestination()
    {
        return destination;
    }

    /**
     * Affects only requests built after the call.
     */
    public void setDestination(BtsMessage.Destination value)
    {
        destination = value;
    }

}
