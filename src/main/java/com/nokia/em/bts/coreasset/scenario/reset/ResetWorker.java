package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ResetWorker extends AsyncTask {
    final ResetScenario scenario;
    int scenarioId;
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
    }
    protected Object execute() {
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
        scenario.connection.deleteScenario(scenarioId);
        try {
            awaitCompletion();
        } catch (Exception e) {
            scenario.logger.error(strings[0], e);
        }
        scenario.running = false;
    }
}
