/*
 * Scenario that runs its work on a ResetWorker, holding the connection, status handler and reset
 * flag that work needs. start() refuses a second start while running is set, then hands the
 * scenario itself to a new ResetWorker. stop() only logs and reports false. The constructor reads
 * the static ResetScenario.toggled and, when it is set, counts the new instance in the static
 * CoreAssetFactory.callCount.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatusHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class ResetFlagScenario
implements Scenario {
    ScenarioStatusHandler tests;
    Boolean resetFlag;
    BtsConnection connection;
    boolean running;
    private static final int MAX_RETRIES = 2;
    private static final int RETRY_DELAY_MS = 10000;
    int retryCount = 0;
    Logger log = Logger.getLogger(this.getClass());
    /**
     * Defaults to BTS; the four-argument constructor overwrites it after the three-argument one
     * has run.
     */
    BtsMessage.Destination btsType = BtsMessage.Destination.BTS;

    public ResetFlagScenario(BtsConnection connection, ScenarioStatusHandler tests, Boolean resetFlag) {
        // Read once per construction: while the shared flag stays set, three constructions add 3
        // to the shared counter.
        boolean toggled = ResetScenario.toggled;
        this.tests = tests;
        this.resetFlag = resetFlag;
        this.connection = connection;
        this.running = false;
        if (toggled) {
            CoreAssetFactory.callCount++;
        }
    }

    public ResetFlagScenario(BtsConnection connection, ScenarioStatusHandler tests, Boolean resetFlag, BtsMessage.Destination btsType) {
        // Chains so the counting step runs exactly once per instance, whichever constructor is
        // used.
        this(connection, tests, resetFlag);
        this.btsType = btsType;
    }

    @Override
    public void start() {
        try {
            this.log.debug(new StringBuilder(decode("")).append(this.tests).toString());
            if (this.running) {
                throw new IllegalStateException(decode(""));
            }
        }
        catch (IllegalStateException e2) {
            throw e2;
        }
        // Set before the worker starts, so a repeated start() on the same instance throws
        // IllegalStateException; this class never clears the flag.
        this.running = true;
        new ResetWorker(this).start();
    }

    /**
     * Only logs; the worker keeps running, running stays set, and the result is always false.
     */
    @Override
    public boolean stop() {
        this.log.debug(decode(""));
        return false;
    }

    // Strings are stored XOR-masked; this restores them.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles with period five: index 7 takes the case 2 mask, since 7 % 5 = 2.
            switch (index % 5) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
