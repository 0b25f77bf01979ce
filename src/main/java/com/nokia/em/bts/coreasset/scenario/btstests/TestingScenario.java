package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.TestProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

public class TestingScenario extends TestScenarioBase 
        implements Scenario {
    
    //-----------------------------------------------------------------------
    //  Variables
    //-----------------------------------------------------------------------
    
    /** Flag for indicating that testing is ongoing at the BTS
     * and thus a stop request to BTS is required  
     */
    private boolean finishing = false;
    
    /** Lock for finishing */
    private Object finishingLock = new Object();
    
    /** Timeout */
    private long timeout = -1L;
    
    /** Counter for test re-runs */
    private int retryCount = 0;
    
    /** ScenarioController object */
    private ScenarioController monitor = ScenarioController.create();

    /** Target destination for test */
    private Destination level = Destination.BTS;
    
    /** Obfuscated string literals */
    private static final String[] strings;
    
    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }
    
    //-----------------------------------------------------------------------
    //  Constructor
    //-----------------------------------------------------------------------
    /**
     * Constructor
     * @param connection
     * @param reporter
     * @param timeout
     * @param scenarioName name of the scenario to be run
     */
    public TestingScenario(BtsConnection connection, ScenarioReporter reporter,
            long timeout, String scenarioName) {
        super(connection, reporter, scenarioName);
        this.timeout = timeout;
    }
    
    /**
     * Constructor
     * @param connection
     * @param reporter
     * @param timeout
     * @param scenarioName name of the scenario to be run
     * @param level target of testing
     */
    public TestingScenario(BtsConnection connection, ScenarioReporter reporter,
            long timeout, String scenarioName, Destination level) {
        this(connection, reporter, timeout, scenarioName);
        this.level = level;
    }
    
    //-----------------------------------------------------------------------
    //  Methods
    //-----------------------------------------------------------------------
    /**
     * Performs scenario of testing
     * @return true if scenario was carried out completely, otherwise false
     */
    final Object performTest() {
               
        // Initialise scenario reporting
        reporter.initialise();
        monitor.setState(Status.RESETTING_COMPLETED);
        
        // Sending a request and waiting for a status message
        boolean stepPassed = sendStartRequest();
        if (!stepPassed) {
            monitor.setState(Status.TESTING_FAILED);
            runScenario(timeout, false);
            return false;
        }
        
        setFinishing(true);
        reporter.reportTestingStarted(); //Testing ongoing
        monitor.setState(Status.TESTING_STARTED);

        // Wait for results/status msg until scenario ends itself or stop requested
        stepPassed = awaitResults();
        if (!stepPassed) {
            monitor.setState(Status.TESTING_FAILED);
            runScenario(timeout, false);
            return false;
        }
        setFinishing(false); //Reset

        // Carry out rest of RESTORATION and
        // go provide Technical Logs to user for analysis, and return
        stepPassed = runScenario(timeout, true);
        if (!stepPassed) {
            monitor.setState(Status.REST_OR_ATION_FAILED);
            return false;
        }

        if (isStopped()) {
            reporter.reportStopped();
            monitor.setState(Status.TESTING_STOPPED);
        }
        else {
            reporter.reportCompleted();
            monitor.setState(Status.TESTING_COMPLETED);
        }
        return true;
    }
    
    //-----------------------------------------------------------------------
    //  Private methods
    //-----------------------------------------------------------------------    
    /**
     * Sends start request for testing
     * @return true if successful, otherwise false
     */
    private boolean sendStartRequest() {
        // Sending a request and waiting for a status message   
        scenarioId = connection.createScenario();
        ScenarioStartRequest requestStart =
            new ScenarioStartRequest(scenarioId, strings[11], level);
        connection.sendToBTS(requestStart);   
        BtsMessage status = connection.receiveFromBTS(scenarioId, 
                60000L);
        
        // In case of none (timeout) or "accidental" ack
        if (status instanceof AckMessage) {
            logger.debug(strings[14]);
            reporter.reportFailure(68);
            return false;
        }
        
        if (!(status instanceof CommandResponse)) {
            logger.error(strings[13]);
            reporter.reportFailure(28);
            return false;
        }
        
        // In case of ok
        CommandResponse response = (CommandResponse)status;
        if (response.getResultCode() != 34) {
            logger.error(strings[15]+response.getResultCode());
            reporter.reportFailure(response.getResultCode());
            return false;
        }
        logger.debug(strings[12]);
        return true;
    }
    
    /**
     * Waits for results from BTS test run    
     * @return true if successful, otherwise false
     */
    private boolean awaitResults() {
        
        // Wait for results/status msg until scenario ends itself or stop requested
        // Progress is ignored once an ok status has been received
        boolean skipProgress = false;
        while (true) {        
            BtsMessage status = 
                connection.receiveFromBTS(scenarioId, 60000L);
            
            // In case of "accidental" ack
            if (status instanceof AckMessage) {
                logger.debug(strings[4]);
                reporter.reportFailure(68);
                return false;
            }
            
            // In case of ongoing status
            if (status instanceof TestProgressMessage) {
                TestProgressMessage progress = (TestProgressMessage)status;
                logger.debug(strings[2]+progress.getStatusCode()+strings[1]+progress.getDetails());
                
                if (skipProgress) {
                    logger.debug(strings[5]);
                    continue;
                }
                
                monitor.updateProgress(progress);
                reporter.reportProgress(progress.getStatusCode(), progress.getDetails());
            }
            
            // In case of scenario completed msg
            else if (status instanceof ScenarioCompletedMessage) {
                ScenarioCompletedMessage completed = (ScenarioCompletedMessage)status;
                logger.debug(strings[6]+completed.getResultCode());
                monitor.updateResult(completed);
                reporter.reportResult(completed.getResultCode());
                return true;
            }
            
            // In case of status msg
            else if (status instanceof CoreAssetMessage2) {
                CoreAssetMessage2 statusMessage = (CoreAssetMessage2)status;
                logger.debug(strings[8]+statusMessage.getStatus());
                if (statusMessage.getStatus() != 34) {
                    logger.error(strings[9]+retryCount);
                    if (retryCount < 2) {
                        retryCount++;
                        BuildSettings buildSettings = 
                        	    new BuildSettings(scenarioId, strings[3]);
                        connection.sendToBTS(buildSettings);
                        continue;
                    }
                    else {
                        reporter.reportStatusError(statusMessage.getStatus());
                        retryCount = 0; //Reset
                        continue;
                    }
                }
                skipProgress = true;
            }
            else {
                logger.error(strings[7]);
                reporter.reportFailure(28);
                return false;
            }
        }
    }  
    
    /**
     * Set finishing status of scenario
     * @param finishing current status
     */
    private void setFinishing(boolean finishing) {  
        synchronized(finishingLock){
            this.finishing = finishing;
        }
    }
    
    /**
     * Get finishing status of scenario
     * @return current finishing status
     */
    private boolean isFinishing() {  
        synchronized(finishingLock){
            return this.finishing;
        }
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
                    key = 80;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    //-----------------------------------------------------------------------
    //  Implementing Scenario interface
    //-----------------------------------------------------------------------
    /**
     * Starts the scenario.
     */
    @Override
    public void start() {
        if (isActive()) {
            throw new IllegalStateException(strings[0]);
        }
        setActive(true);
        new TestingAS(this).start();

    }

    /**
     * Stops the scenario, if it is running.
     * @return always true
     */
    @Override
    public boolean stop() {
        
        if (!isActive()) {
            return true;
        }
        if (isFinishing()) {
            BuildSettings buildSettings = 
                    new BuildSettings(scenarioId, strings[10]);
            connection.sendToBTS(buildSettings);
        }
        setStopped(true);
        return true;
    }

    //-----------------------------------------------------------------------
    //  Getters and setters
    //-----------------------------------------------------------------------
    public Destination getLevel() {
        return level;
    }

    public void setLevel(Destination level) {
        this.level = level;
    }

}
