/*
 * Abstract scenario that holds a BTS connection, a message destination that defaults to BTS, a
 * list of channel ids, a name and a scenario id, and leaves the actual work to subclasses through
 * execute(). The three constructors chain, so each one only adds fields to the previous one.
 * start() may succeed once per instance: it marks the scenario started, then passes itself to a
 * new ScenarioStarter and calls that object's start().
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Base class for scenarios
 * 
 */
public abstract class BaseScenario implements Scenario {

    protected org.apache.log4j.Logger log;
    protected BtsConnection connection;
    protected Destination target = Destination.BTS;
    /**
     * Defaults to an empty list so scenarios built without channels still hold a non-null list;
     * the four-argument constructor replaces it with the caller's list itself.
     */
    protected List<Integer> channelIds = new ArrayList<Integer>();
    protected boolean started;
    protected String scenarioName;
    protected int scenarioId;

    public BaseScenario(BtsConnection connection, String scenarioName) {
        this.log = org.apache.log4j.Logger.getLogger(getClass());
        this.connection = connection;
        this.scenarioName = scenarioName;
    }

    public BaseScenario(BtsConnection connection, String scenarioName, Destination target) {
        this(connection, scenarioName);
        this.target = target;
    }

    public BaseScenario(BtsConnection connection, Destination target, String scenarioName, List<Integer> channelIds) {
        this(connection, scenarioName, target);
        this.channelIds = channelIds;
    }

    @Override
    public void start() {

        this.log.trace(MESSAGES[2]);

        // Nothing in this class resets started, so a second start() on the same instance always
        // throws.
        if (started) {
            this.log.debug(MESSAGES[1]);
            throw new IllegalStateException(MESSAGES[0]);
        }

        started = true;
        new ScenarioStarter(this).start();
    }

    protected abstract Object execute();

    public Destination getTarget() {
        return target;
    }

    public void setTarget(Destination target) {
        this.target = target;
    }

    @Override
    public boolean stop() {

        // Only logs and reports success; started and the connection are left as they are.
        this.log.debug(MESSAGES[3]);

        return true;
    }

	private static final char[] KEY = { 121, 27, 32, 95, 71 };
	private static final String[] MESSAGES = new String[] { decode(""), decode(""), decode(""), decode("") };

	/**
	 * Each char is XORed with KEY[i % 5], so the key repeats every five positions; for example
	 * index 6 uses KEY[1]. The result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}

}
