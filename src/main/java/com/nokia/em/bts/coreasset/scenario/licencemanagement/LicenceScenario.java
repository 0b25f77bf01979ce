/*
 * Holds the connection, status listener, licence file path and message destination for one licence
 * run. start hands this object to a LicenceScenarioWorker and starts it. The started flag blocks a
 * second start until the worker's cleanup clears it. stop returns true without touching the
 * worker.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import org.apache.log4j.Logger;

public class LicenceScenario implements Scenario {

    BtsConnection connection;
    LicenceStateListener statusListener;
    String scenarioFilePath;    
    Logger logger;
    /**
     * Defaults to BTS. The four-argument constructor or setMessageType replaces it, and the worker
     * reads it when building the create message.
     */
    Destination messageType = Destination.BTS;
    /**
     * Set by start and cleared by the worker's cleanup, so one instance runs at most one worker
     * through start at a time.
     */
    boolean started = false;
    /**
     * Message for the exception a repeated start throws, decoded once when the class loads.
     */
    private static final String STATE_ERROR = decode( "" );

    
    public LicenceScenario( BtsConnection connection, LicenceStateListener statusListener, String scenarioFilePath ) {
        logger = Logger.getLogger( getClass() );
        this.connection = connection;
        this.statusListener = statusListener;
        this.scenarioFilePath = scenarioFilePath;
    }
    
    public LicenceScenario( BtsConnection connection, LicenceStateListener statusListener, String scenarioFilePath, Destination messageType ) {
        // Delegates so the logger and the other three fields are set the same way, then overrides
        // the default destination.
        this( connection, statusListener, scenarioFilePath );
        this.messageType = messageType;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        // Reports success without signalling the worker, so a request already in progress keeps
        // running.
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        // A second call before cleanup resets the flag throws here instead of starting a parallel
        // worker.
        if ( started )
            throw new IllegalStateException( STATE_ERROR );
        // Set before the worker starts, so the flag is already true when the worker's cleanup
        // later clears it.
        started = true;
        new LicenceScenarioWorker( this ).start();       
    }

    public Destination getMessageType() {
		return messageType;
	}

	public void setMessageType(Destination messageType) {
		this.messageType = messageType;
	}

    // strings are stored XOR-encoded with a five-value rolling key
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while ( i < chars.length ) {
            int key;
            // The key cycles every five characters; for example, index 7 gives 7 % 5 = 2, so key
            // 102.
            switch ( i % 5 ) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
            i++;
        }
        // Interning makes equal decoded strings share one instance.
        return new String( chars ).intern();
    }
}
