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
    int scenarioId;
    final ResetFlagScenario outer;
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
        this.outer = null;
    }

    ResetWorker(ResetFlagScenario scenario) {
        this.scenario = null;
        this.outer = scenario;
    }

    protected Object execute() {
        if (outer != null) {
            return runFlagReset();
        }
    	boolean toggled = ResetScenario.toggled;

        if(CoreAssetFactory.isSnapshotMode())
        {
            scenario.logger.debug(strings[2]);
            scenario.testScenario.reportError(85);
            return true;
        }
        
        scenarioId = scenario.connection.createScenario();
        
        ScenarioMessage2 message = scenario.createMessage(scenarioId);
        scenario.connection.sendToBTS(message);

        long timeout = 480000L;
        
        BtsMessage responseObj = scenario.connection.receiveFromBTS(scenarioId, timeout);
        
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
        if (outer != null) {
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
        boolean btests = ResetScenario.toggled;
        if (CoreAssetFactory.isSnapshotMode()) {
            this.outer.log.debug(decodeFlag(""));
            this.outer.tests.setSnapshot(85);
            return true;
        }
        while (this.outer.retryCount <= 2) {
            this.scenarioId = this.outer.connection.createScenario();
            ScenarioStartMessage2 scenarioStart = new ScenarioStartMessage2(this.scenarioId, this.outer.resetFlag, this.outer.btsType);
            this.outer.connection.sendToBTS(scenarioStart);
            BtsMessage msg = this.outer.connection.receiveFromBTS(this.scenarioId, 480000L);
            if (msg instanceof ResultMessage) {
                ResultMessage result = (ResultMessage)msg;
                if (!result.isSuccessful()) {
                    ++this.outer.retryCount;
                    if (this.outer.retryCount > 2) {
                        this.outer.tests.setSnapshot(result.getStatusCode());
                        if (!btests) return true;
                    }
                    this.outer.connection.deleteScenario(this.scenarioId);
                    try {
                        Thread.sleep(10000L);
                        continue;
                    }
                    catch (InterruptedException ie) {
                        this.outer.log.debug(decodeFlag(""), ie);
                        Thread.currentThread().interrupt();
                        return true;
                    }
                }
                this.outer.tests.start();
                if (!btests) return true;
            }
            if (msg instanceof AckMessage) {
                this.outer.tests.setSnapshot(68);
                if (!btests) return true;
            }
            if (msg != null) {
                this.outer.log.debug(new StringBuilder(decodeFlag("")).append(msg.getClass()).append(decodeFlag("")).toString());
            }
            if (msg == null || btests) {
                this.outer.log.debug(decodeFlag(""));
            }
            this.outer.tests.setSnapshot(28);
            if (!btests) return true;
        }
        return true;
    }

    private void cleanupFlagReset() {
        this.outer.connection.deleteScenario(this.scenarioId);
        try {
            this.isCancelled();
        }
        catch (Exception ex) {
            this.outer.log.error(decodeFlag(""), ex);
        }
        this.outer.retryCount = 0;
        this.outer.running = false;
    }

    // Strings are stored XOR-masked; this restores them.
    private static String decodeFlag(String encoded) {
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
