/*
 * Runs a reset in the background for exactly one owner: a ResetScenario or a ResetFlagScenario,
 * chosen by the constructor, with the other field left null. execute() and cleanup() branch on
 * which owner is set. Both paths open a session, send a start message, wait up to 480 seconds and
 * report the reply through the owner. The flag path retries failed results after a 10-second
 * pause. ResetScenario.toggled is copied once per run. When false, each path stops after its first
 * report; when true, control falls through to the later reports. Cleanup deletes the last session
 * and clears the owner's running state.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ResetWorker extends AsyncTask {
    final ResetScenario scenario;
    /**
     * Holds the id from the latest createScenario(). Cleanup deletes only this id, so sessions
     * from earlier flag retries are deleted inside the loop instead.
     */
    int scenarioId;
    final ResetFlagScenario flagScenario;
    private static final String[] strings;

    static {
        String[] values = new String[5];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        strings = values;
    }

    // XOR-decodes an obfuscated string literal with a rolling five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    ResetWorker(ResetScenario scenario)
    {
        this.scenario = scenario;
        this.flagScenario = null;
    }

    ResetWorker(ResetFlagScenario scenario) {
        this.scenario = null;
        this.flagScenario = scenario;
    }

    protected Object execute() {
        if (flagScenario != null) {
            return runFlagReset();
        }
    	// The copy fixes the flag's value for the whole run.
    	boolean toggled = ResetScenario.toggled;

        // In snapshot mode nothing is sent to the BTS; code 85 is reported and the run ends.
        if(CoreAssetFactory.isSnapshotMode())
        {
            scenario.logger.debug(strings[2]);
            scenario.testScenario.reportError(85);
            return true;
        }
        
        scenarioId = scenario.connection.createScenario();
        
        ScenarioMessage2 message = scenario.createMessage(scenarioId);
        scenario.connection.sendToBTS(message);

        // 480000 ms is eight minutes.
        long timeout = 480000L;
        
        BtsMessage responseObj = scenario.connection.receiveFromBTS(scenarioId, timeout);
        
        // With toggled false, each recognised reply gives one report and returns: a failed result
        // reports its error code, a successful one reports success, and an AckMessage reports 68.
        // With toggled true, the checks fall through to the logging and the final error 28.
        if (responseObj instanceof ResultMessage) {
            ResultMessage testRunResult = (ResultMessage) responseObj;
        	
            if (testRunResult.isSuccessful() == false)
        	{
            	scenario.testScenario.reportError(testRunResult.getErrorCode());
            	
        		if(toggled == false) return true;
        	}
            
            scenario.testScenario.reportSuccess();
        	if(toggled == false) return true;
            
        }
        if (responseObj instanceof AckMessage) {
            scenario.testScenario.reportError(68);
        	if(toggled == false) return true;
        }
        // Reached when there is no reply, when the reply type is not recognised, or when toggled
        // is true; each case ends with error 28.
        if (responseObj != null) {
            scenario.logger.debug(new StringBuilder(strings[3]).append(responseObj.getClass()).append(strings[1]).toString());
            
            if(toggled) scenario.logger.debug(strings[4]);
        }else{
            scenario.logger.debug(strings[4]);
        }
        
        scenario.testScenario.reportError(28);

        return true;
    }
    @Override
    protected void cleanup() {
        if (flagScenario != null) {
            cleanupFlagReset();
            return;
        }
        scenario.connection.deleteScenario(scenarioId);
        try {
            awaitCompletion();
        } catch (Exception e) {
            scenario.logger.error(strings[0], e);
        }
        scenario.running = false;
    }

    private Object runFlagReset() {
        boolean toggled = ResetScenario.toggled;
        if (CoreAssetFactory.isSnapshotMode()) {
            this.flagScenario.log.debug(decodeFlag(""));
            this.flagScenario.tests.setSnapshot(85);
            return true;
        }
        // retryCount lives on the owner and is reset only in cleanupFlagReset, which allows
        // attempts at counts 0, 1 and 2. Example: three failed results raise it to 3, the third
        // reports its status code, and the loop condition then fails.
        while (this.flagScenario.retryCount <= 2) {
            this.scenarioId = this.flagScenario.connection.createScenario();
            ScenarioStartMessage2 scenarioStart = new ScenarioStartMessage2(this.scenarioId, this.flagScenario.resetFlag, this.flagScenario.btsType);
            this.flagScenario.connection.sendToBTS(scenarioStart);
            BtsMessage msg = this.flagScenario.connection.receiveFromBTS(this.scenarioId, 480000L);
            if (msg instanceof ResultMessage) {
                ResultMessage result = (ResultMessage)msg;
                if (!result.isSuccessful()) {
                    ++this.flagScenario.retryCount;
                    if (this.flagScenario.retryCount > 2) {
                        this.flagScenario.tests.setSnapshot(result.getStatusCode());
                        // With toggled true, the session is still deleted and the pause taken, and
                        // the loop then exits because the count is above 2.
                        if (!toggled) return true;
                    }
                    // Each failed session is deleted before the next attempt creates a new one.
                    this.flagScenario.connection.deleteScenario(this.scenarioId);
                    try {
                        Thread.sleep(10000L);
                        continue;
                    }
                    catch (InterruptedException ie) {
                        this.flagScenario.log.debug(decodeFlag(""), ie);
                        Thread.currentThread().interrupt();
                        return true;
                    }
                }
                // A successful result starts the owner's tests instead of recording a snapshot
                // code.
                this.flagScenario.tests.start();
                if (!toggled) return true;
            }
            if (msg instanceof AckMessage) {
                this.flagScenario.tests.setSnapshot(68);
                if (!toggled) return true;
            }
            if (msg != null) {
                this.flagScenario.log.debug(new StringBuilder(decodeFlag("")).append(msg.getClass()).append(decodeFlag("")).toString());
            }
            if (msg == null || toggled) {
                this.flagScenario.log.debug(decodeFlag(""));
            }
            // Any reply other than a handled result or acknowledgement ends with snapshot code 28.
            this.flagScenario.tests.setSnapshot(28);
            if (!toggled) return true;
        }
        return true;
    }

    private void cleanupFlagReset() {
        this.flagScenario.connection.deleteScenario(this.scenarioId);
        try {
            this.isCancelled();
        }
        catch (Exception ex) {
            this.flagScenario.log.error(decodeFlag(""), ex);
        }
        // Setting the count back to 0 gives the next run its full three attempts, and clearing
        // running lets it start.
        this.flagScenario.retryCount = 0;
        this.flagScenario.running = false;
    }

    // Strings are stored XOR-masked; this restores them.
    private static String decodeFlag(String encoded) {
        // The mask cycles every five characters: character i uses the value chosen by i % 5.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
