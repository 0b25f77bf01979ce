/*
 * Runs one licence installation over the scenario's connection. It creates a scenario id, serves
 * the licence file's directory through a file transfer session, and sends a ScenarioCreateMessage
 * telling the BTS where to fetch the file. It then reads up to two replies selected by that id.
 * Outcomes reach the status listener as numeric states or as installed, failed or status-received
 * calls. execute returns true only in snapshot mode or when the second reply is tech log type 36.
 * cleanup deletes the id and clears the scenario's started flag so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.TechLogTypeMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

/**
 * Worker that sends the licence request and waits for a result.
 */
class LicenceScenarioWorker extends AsyncTask {

    /**
     * Owner whose package-visible fields (connection, listener, path, logger, destination) the
     * worker reads directly, and whose started flag cleanup resets.
     */
    final LicenceScenario scenario;
    /**
     * Stays -1 if execute ends before createScenario, as in snapshot mode or when
     * getLocalIPAddress throws; cleanup then passes -1 to deleteScenario.
     */
    int scenarioId = -1;
    /**
     * Log texts used by position, decoded once at class load. Each of the nine entries is used by
     * a distinct debug or error path in execute.
     */
    private static final String[] MESSAGES = {
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };


    LicenceScenarioWorker( LicenceScenario scenario ) {
        this.scenario = scenario;
    }

    protected Object execute() {
		// Snapshot mode skips the connection entirely: nothing is sent, state 10 is reported, and
		// no scenario id is created.
		if ( CoreAssetFactory.isSnapshotMode() ) {
			scenario.logger.debug( MESSAGES[6] );        
			scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 10 );
			return true;
		}

		try {
            String localIP = scenario.connection.getLocalIPAddress();
            File file = new File( scenario.scenarioFilePath );
            // This id is put into the create message and passed to each receiveFromBTS call to
            // select the replies.
            scenarioId = scenario.connection.createScenario();
            // create file transfer session for license scenario
            FileTransferSession fts = scenario.connection.getFileTransferFactory().createSession();
            // The session serves the licence file's parent directory. The transfer info names only
            // the file, plus the local IP and the session's user name and password, which the
            // create message carries.
            fts.init(new FileTransferCallback(), file.getParent());
            final FileTransferInfo fti = new FileTransferInfo( file.getName(),
                localIP, fts.getUserName(), fts.getPassword().toCharArray() );

            // start the transfer session
            try {
                // The returned port is the one the session listens on. Port 21 is the standard FTP
                // port, so only a different value is added to the address string.
                int port = fts.start();
                if ( port != 21 ) {
                    fti.setAddress( fti.getAddress() + "" + port ); // different port
                }
            }catch ( Exception exception ) {
                // A start failure reports state 6 and returns false before any message is sent.
                scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 6 );
                scenario.logger.error( MESSAGES[5], exception );
                return false;
            }

            // send file transfer create message
            ScenarioCreateMessage message = new ScenarioCreateMessage( scenarioId, fti, scenario.messageType );
            scenario.connection.sendToBTS( message );
            // The first reply must be a ResultMessage. Anything else, including null, goes to the
            // final else branch with state 5.
            BtsMessage msg = scenario.connection.receiveFromBTS( scenarioId );
            if ( msg instanceof ResultMessage ) {
                ResultMessage result = (ResultMessage) msg;
                // On success the listener hears licenceInstalled, but the session keeps running
                // while the worker waits for a second reply.
                if ( result.isSuccessful() ) {
                    scenario.statusListener.licenceInstalled( scenario.scenarioFilePath );
                }
                else {
                    // On rejection the worker stops the session, reports licenceFailed and logs
                    // the failure cause.
                    fts.stop();
                    scenario.statusListener.licenceFailed( scenario.scenarioFilePath  );
                    scenario.logger.debug( MESSAGES[1] + result.getFailureCause() );
                    return false;
                }
 
                // licence request status message coming from BTS 
                msg = scenario.connection.receiveFromBTS( scenarioId );
                if ( msg instanceof TechLogTypeMessage ) {
                    int logType = ((TechLogTypeMessage)msg).getType();
                    // Only type 36 ends with licenceStatusReceived and true. The listed types map
                    // to states 1, 3, 4, 7, 8 and 12, and any other type gets state 5. For
                    // example, type 80 sets state 4, breaks, then stops the session and returns
                    // false.
                    switch( logType ) {
                        case 36:
                            scenario.statusListener.licenceStatusReceived( scenario.scenarioFilePath );
                            fts.stop();
                            return true;
                        case 77:
                            // licencing status is updated
                            scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 1 );
                            break;
                        case 79:
                            // licencing status is updated 
                            scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 3 );
                            break;
                        case 80:
                            // licencing status is updated
                            scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 4 );
                            break;
                        case 82:
                            // licencing status is updated
                            scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 7 );
                            break;
                        case 83:
                            // licencing status is updated 
                            scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 8 );
                            break;
                        case 139:
                            // licencing status is updated 
                            scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 12 );
                            break;    
                        default:
                            scenario.logger.debug( MESSAGES[4] + logType + MESSAGES[3] );
                            scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 5 );
                            break;
                    }
                }
                else {
                    // A second reply of any other class, or null, reports state 5 and logs its
                    // class or null.
                    scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 5 );
                    scenario.logger.debug( MESSAGES[8] +  (msg == null ? null : msg.getClass()) +  MESSAGES[2] );
                    fts.stop();
                    return false;
                }
                // Every break in the switch reaches this line, so even a reported intermediate
                // state ends the run as false.
                fts.stop();
                return false;
            }
            else {
                // The session is stopped and state 5 reported without a licenceFailed call.
                // Control then reaches the final return false.
                scenario.logger.error( MESSAGES[0] );
                fts.stop();
                scenario.statusListener.setLicenceState( scenario.scenarioFilePath, 5 );
            }
        }catch ( Exception exception ) {
            // Any exception thrown after the snapshot check, from getLocalIPAddress,
            // createScenario, session setup or messaging, reports state 9.
            scenario.logger.error( MESSAGES[7] + exception.getMessage() );
            scenario.statusListener.setLicenceState(scenario.scenarioFilePath, 9);
        }
        return false;
    }

    @Override
    protected void cleanup() {
        // Releases the scenario id whether execute succeeded or not. It does not stop the file
        // transfer session.
        scenario.connection.deleteScenario( scenarioId );
        // Clearing the flag lets LicenceScenario.start accept a new run.
        scenario.started = false;
    }

    // strings are stored XOR-encoded with a five-value rolling key
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while ( i < chars.length ) {
            int key;
            // The key cycles every five characters; for example, index 6 gives 6 % 5 = 1, so key
            // 21.
            switch ( i % 5 ) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
            i++;
        }
        // Interning makes equal decoded strings share one instance.
        return new String( chars ).intern();
    }
}
