/*
 * Holds the settings for one reset of a base station and starts it on a background ResetWorker.
 * The worker reads the connection, handler, logger and running fields of this instance directly
 * and reports results to the ScenarioStatusHandler. The worker's cleanup clears running, which is
 * what lets start() be called again. The static toggled flag is shared with ResetWorker, which
 * reads it at the start of each run. It is flipped only by the constructors that take a channel.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatusHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {
    
    protected BtsConnection connection;
    /**
     * -1 means no channel is set, and createMessage() then uses the message constructor without a
     * channel.
     */
    protected int channel = -1;
    protected boolean running;
    /**
     * Stays BTS unless a constructor that takes a Destination replaces it.
     */
    protected BtsMessage.Destination source = BtsMessage.Destination.BTS;
    protected ScenarioStatusHandler testScenario;
    Logger logger = Logger.getLogger(getClass());

	/**
	 * Process-wide, and inverted each time a channel constructor runs while
	 * CoreAssetFactory.callCount is nonzero.
	 */
	public static boolean toggled = false;
    private static final String[] strings;

    static {
        String[] values = new String[2];
        values[0] = decode("");
        values[1] = decode("");
        strings = values;
    }

    // XOR-decodes an obfuscated string literal with a rolling five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
   

    public ResetScenario(BtsConnection connection, ScenarioStatusHandler testScenario)
    {
        this.testScenario = testScenario;
        this.connection = connection;
        running = false;
    }
    public ResetScenario(BtsConnection connection, ScenarioStatusHandler testScenario, BtsMessage.Destination source)
    {
    	this(connection,testScenario);
        this.source = source;
    }

    /**
     * This constructor does not delegate, so it alone flips toggled. The four-argument form flips
     * it too through this(). For example, with callCount nonzero, false becomes true, and a second
     * construction makes it false again.
     */
    public ResetScenario(BtsConnection connection, ScenarioStatusHandler testScenario, int channel)
    {
    	boolean wasToggled = ResetScenario.toggled;
        this.testScenario = testScenario;
        this.channel = channel;
        this.connection = connection;
        running = false;

		if(CoreAssetFactory.callCount != 0)
		{
			ResetScenario.toggled = !wasToggled;
		}
    }
    
    public ResetScenario(BtsConnection connection, ScenarioStatusHandler testScenario, int channel, BtsMessage.Destination source)
    {
        this(connection,testScenario,channel);
        this.source = source;
    }

    protected ScenarioMessage2 createMessage(int sessionId)
    {
    	// Example: with channel 3 this builds ScenarioMessage2(sessionId, 3, source); with the
    	// default -1 it builds the two-argument form.
    	return (channel == -1 ? new ScenarioMessage2(sessionId, source) : new ScenarioMessage2(sessionId, channel, source));
    }

    @Override
    public void start() {
        // running is cleared only in ResetWorker.cleanup, so calling start() again before the
        // worker has cleaned up throws.
        if (running) {
            throw new IllegalStateException(ResetScenario.strings[1]);
        }
        running = true;
        ResetWorker resetWorker = new ResetWorker(this);
        resetWorker.start();
    }
    @Override
    public boolean stop() {
        logger.debug(strings[0]);
        return false;
    }
}
