package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.SwitchOffRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.SwitchOffResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TestScenarioBase {
    
    
    //-----------------------------------------------------------------------
    //  Variables
    //-----------------------------------------------------------------------
    /** File id for TL */
    protected final static long techLogFileId = 0x1AB;
    
    protected final static String label;
    
    /** Active status of a scenario */
    private boolean active = false;
    
    /** Lock for active boolean */
    private Object activeLock = new Object();
    
    /** Stopped status of a scenario */
    private boolean stopped = false;
    
    /** Lock for stopped boolean */
    private Object stoppedLock = new Object();
    
    /** Obfuscated string literals */
    private static final String[] strings;
    
    static {
        label = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
        };
    }
    
    //-----------------------------------------------------------------------
    //  Protected variables
    //-----------------------------------------------------------------------
   
    /** BTS connection */
    protected BtsConnection connection;
    
    /** Scenario reporter for writing reports */
    protected ScenarioReporter reporter;
    
    /** Scenario id*/
    protected int scenarioId;
    
    /** Scenario name */
    protected String scenarioName;
    
    /** Logger */
    protected Logger logger = Logger.getLogger(getClass());
    
    //-----------------------------------------------------------------------
    //  Constructor
    //-----------------------------------------------------------------------
    protected TestScenarioBase(BtsConnection connection, 
            ScenarioReporter reporter, String scenarioName) {
        super();
        this.connection = connection;
        this.reporter = reporter;
        this.scenarioName = scenarioName;
    }
    
    //-----------------------------------------------------------------------
    //  Methods
    //-----------------------------------------------------------------------    
    /**
     * Switches BTS locally off without reporting failures
     * @return true if successful, otherwise false
     */
    protected boolean execute() {
        return switchOff(false);
    }
    
    /**
     * Switches BTS locally off and requests tech logs
     * @return true if successful, otherwise false
     */
    protected boolean runScenario(long timeout, boolean techLog) {       
        if (!switchOff(techLog)) {
            return false;
        }
        return sendTechLogRequest(timeout, techLog);
    }
    
    /**
     * Set scenario to stop
     * @param stopped current status
     */
    protected void setStopped(boolean stopped) { 
        synchronized(stoppedLock){
            this.stopped = stopped;
        }
    }
    
    /**
     * Get status of scenario to stop
     * @return current stopped status
     */
    protected boolean isStopped() { 
        synchronized(stoppedLock){
            return this.stopped;
        }
    }
    
    /**
     * Set scenario to active
     * @param active current status
     */
    protected void setActive(boolean active) {
        synchronized(activeLock){
            this.active = active;
        }
    }
    
    /**
     * Get status of scenario
     * @return current active status
     */
    protected boolean isActive() {
        synchronized(activeLock){
            return this.active;
        }
    }

    /**
     * Switches BTS locally off  
     * @return true if successful, otherwise false
     */
    private boolean switchOff(boolean techLog) {
        // Sending a request and waiting for a status message
        scenarioId = connection.createScenario();
        SwitchOffRequest switchOffLocally = new SwitchOffRequest(
                scenarioId, ScenarioReporter.Level.OFF.getTestLevelString());
        connection.sendToBTS(switchOffLocally);
        BtsMessage status = connection.receiveFromBTS(scenarioId, 
                60000L);
        
        // In case of none (timeout) or "accidental" ack
        if (status instanceof AckMessage) {
            logger.debug(strings[8]);
            if (techLog) { //Last step
                reporter.reportFailure(68);
            }
            return false;
        }
        
        if (!(status instanceof SwitchOffResponse)) {
            logger.error(strings[7]);
            if (techLog) { //Last step
                reporter.reportFailure(30);
            }
            return false;
        }
        
        // In case of ok
        if (((SwitchOffResponse)status).getStatusCode() != 36) {
            logger.error(strings[6]);
            if (techLog) { //Last step
                reporter.reportFailure(30);
            }
            return false;
        }
        logger.debug(strings[5]);
        return true;
    }
    
    /**
     * Sends tech log request to BTS
     * @return true if TL request succeeded, otherwise false
     */
    protected boolean sendTechLogRequest(long timeout, boolean techLog) {
        
        // Sending a request and waiting for a status message
        scenarioId = connection.createScenario();
        TechLogFile techLogFiles = 
            new TechLogFile(techLogFileId, timeout, scenarioName);
        List<TechLogFile> techLogFileList = new ArrayList<TechLogFile>();
        techLogFileList.add(techLogFiles);
        TechLogRequest requestBTSTL =
            new TechLogRequest(scenarioId, scenarioName, strings[3], techLogFileList);
        connection.sendToBTS(requestBTSTL);
        BtsMessage status = connection.receiveFromBTS(scenarioId, 
                60000L);
        
        // In case of none (timeout) or "accidental" ack
        if (status instanceof AckMessage) {
            logger.debug(strings[2]);
            if (techLog) { //Last step
                reporter.reportFailure(68);
            }
            return false;
        }
        
        if (!(status instanceof CoreAssetStatusMessage2)) {
            logger.error(strings[0]);
            if (techLog) { //Last step
                reporter.reportFailure(30);
            }
            return false;
        }
        
        // In case of ok
        if (((CoreAssetStatusMessage2)status).getStatusCode() != 36) {
            logger.error(strings[1]);
            if (techLog) { //Last step
                reporter.reportFailure(30);
            }
            return false;
        }
        logger.debug(strings[4]);
        return true;
    }
    
    /**
     * Decodes an obfuscated string literal
     * @param encoded encoded string
     * @return decoded, interned string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
