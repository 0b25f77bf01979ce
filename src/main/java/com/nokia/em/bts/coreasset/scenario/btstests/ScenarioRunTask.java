/*
 * Does the background part of a BtsTestScenario run: it creates the scenario on the connection,
 * sends the start request and judges the first reply. On acceptance, or when the first reply is a
 * CoreAssetMessage2, it keeps receiving messages and passing them to the scenario's
 * dispatchMessage until the scenario's finished flag is set. Outcomes other than acceptance go to
 * the reporter as error codes, and cleanup always ends with the scenario's finish().
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Reads and writes the scenario's package-private fields directly, so it must stay in the same
 * package as BtsTestScenario.
 */
class ScenarioRunTask extends AsyncTask
{
    final BtsTestScenario scenario;

    private static final String debugMessage;

    ScenarioRunTask(BtsTestScenario scenario)
    {
        this.scenario = scenario;
    }

    /**
     * Returns true only on the snapshot path and false on every other path.
     */
    protected Object execute()
    {
        // In snapshot mode nothing is sent to the connection; only code 85 is reported.
        if (CoreAssetFactory.isSnapshotMode())
        {
            scenario.log.debug(debugMessage);

            scenario.responder.reportCode(85);

            return true;
        }

        // The id must be set before the start request is built, because every later send and
        // receive is keyed by it.
        scenario.scenarioId = scenario.connection.createScenario();

        ScenarioStartRequest startRequest = new ScenarioStartRequest(
            scenario.scenarioId, scenario.title, scenario.parameters, scenario.destination
        );

        scenario.connection.sendToBTS(startRequest);

        BtsMessage message = scenario.connection.receiveFromBTS(scenario.scenarioId);

        // For a CommandResponse, code 34 means the start was accepted. Code 27 is reported as 4,
        // 42 as 6, and any other code as -1.
        if ((message instanceof CommandResponse))
        {
            CommandResponse response = (CommandResponse) message;

            if (response.getCode() == 34)
            {
                BtsTestSession session = new BtsTestSession(scenario.title, scenario.scenarioId, true);

                scenario.scenarioManager.register(session);

                scenario.responder.reportStart();

                // If stop() cleared running before the reply arrived, no timeout is scheduled and
                // no messages are read.
                if (scenario.running)
                {
                    TimerService.getInstance().schedule(scenario.timeoutListener, scenario.timeoutMillis);

                    // Blocks on each receive. Only a message handler or a null receive, both of
                    // which call finish(), can end the loop.
                    while (!scenario.finished)
                    {
                        message = scenario.connection.receiveFromBTS(scenario.scenarioId);

                        scenario.dispatchMessage(message);
                    }
                }

                return false;
            }

            if (response.getCode() == 27)
            {
                scenario.responder.reportCode(4);

                return false;
            }

            if (response.getCode() == 42)
            {
                scenario.responder.reportCode(6);

                return false;
            }

            scenario.responder.reportCode(-1);

            return false;
        }

        // A state message arriving first, in place of a command response, skips registration and
        // reportStart but is still handled and followed by the receive loop.
        if (message instanceof CoreAssetMessage2)
        {
            scenario.dispatchMessage(message);

            while (!scenario.finished)
            {
                message = scenario.connection.receiveFromBTS(scenario.scenarioId);

                scenario.dispatchMessage(message);
            }
        }

        return false;
    }

    /**
     * Calling finish() here sets finished and wakes any waitForResult() caller on every path
     * execute() takes, including early error returns.
     */
    @Override
    protected void cleanup()
    {
        super.cleanup();

        scenario.finish();
    }

    // Decodes the obfuscated string constant.
    static
    {
        // Uses the same position modulo 5 XOR scheme as BtsTestScenario.decode, but with its own
        // five keys.
        char[] chars = "".toCharArray();

        for (int position = 0; position < chars.length; position++)
        {
            int key;

            switch (position % 5)
            {
            case 0:
                key = 112;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 51;
                break;
            default:
                key = 25;
                break;
            }

            chars[position] = (char) (chars[position] ^ key);
        }

        debugMessage = new String(chars).intern();
    }
}
