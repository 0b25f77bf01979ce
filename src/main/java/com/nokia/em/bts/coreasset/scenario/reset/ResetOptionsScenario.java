/*
 * Specialises ResetScenario so the reset request carries four option flags. The constructor passes
 * connection, handler, channel and source up and keeps the flags. createMessage builds a
 * ScenarioMessage2 from the session id, the inherited channel and source, and the flags.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatusHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Resets the BTS, or one of its channels, with the given options.
 */
public class ResetOptionsScenario extends ResetScenario {

    private final boolean clean;
    private final boolean report;
    private final boolean reflash;
    private final boolean reset;

    /**
     * @param channel the channel to reset, -1 for the whole BTS
     */
    public ResetOptionsScenario(BtsConnection connection, ScenarioStatusHandler testScenario, BtsMessage.Destination source,
            boolean clean, boolean report, boolean reflash, boolean reset, int channel)
    {
        super(connection, testScenario, channel, source);
        this.clean = clean;
        this.report = report;
        this.reflash = reflash;
        this.reset = reset;
    }

    @Override
    protected ScenarioMessage2 createMessage(int sessionId)
    {
        // After the channel the order is clean, report, reflash, reset; all four are booleans, so
        // swapping two still compiles but changes which option is set.
        return new ScenarioMessage2(sessionId, channel, clean, report, reflash, reset, source);
    }
}
