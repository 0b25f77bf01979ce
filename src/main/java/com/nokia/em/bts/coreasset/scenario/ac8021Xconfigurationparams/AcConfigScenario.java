/*
 * Sends one set of AC 802.1x parameters to the BTS and reports the outcome to a ConfigController.
 * start refuses a second run and hands the scenario to a StartTask. execute opens a scenario on
 * the connection, sends a CreateScenarioMessage built from the params, and waits up to 60 seconds
 * for a single reply. It then passes that reply to either configurationActivated or
 * configurationActivationFailed. In snapshot mode nothing is sent and failure code 85 is reported
 * instead.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Scenario for sending AC 802.1x configuration parameters to the BTS.
 */
public class AcConfigScenario implements Scenario {

	/** Texts for logs and exceptions, XOR-encoded in the class file. */
	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Uses the same five-key XOR routine as AcConfigParams, with its own keys.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 104; break;
			case 1: key = 85; break;
			case 2: key = 87; break;
			case 3: key = 94; break;
			default: key = 11; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private ConfigController controller;
	BtsConnection connection;
	int scenarioId;
	boolean started = false;
	private AcConfigParams params;
	private Logger log;

    /**
     * Creates the scenario for sending the given parameters.
     * @param connection
     * @param controller
     * @param params
     */
	public AcConfigScenario(BtsConnection connection,
			ConfigController controller, AcConfigParams params) {		
		this.connection = connection;		
		this.controller = controller;	
		this.params = params;	
		log = Logger.getLogger(this.getClass());
	}
	
	@Override
	public void start() {
	    // A repeated start on the same instance throws IllegalStateException before a second task
	    // is created.
	    if(started) throw new IllegalStateException(TEXTS[0]);
		started = true;
		AsyncTask task = createTask();
		task.start();
	}
	
	private AsyncTask createTask() {
		return new StartTask(this);
	}
	
	protected void execute() {
	    if (CoreAssetFactory.isSnapshotMode()) {
	        controller.configurationActivationFailed(85);
	        log.error(TEXTS[1]);
	        return;
	    }
        // The same scenario id is passed to receiveFromBTS when waiting, which ties the reply to
        // this request.
        scenarioId = connection.createScenario();
		CreateScenarioMessage msg = new CreateScenarioMessage(scenarioId,params);
		connection.sendToBTS(msg);		
		// Waits up to 60000 ms; handleResponse gets the reply whatever its type.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);	        
	    handleResponse(response);		
	}
	
	private void handleResponse(BtsMessage response) {
		// An AckMessage alone counts as failure with code 68; only a ResultMessage whose isSuccess
		// is true leads to configurationActivated.
		if((response instanceof AckMessage)) {
			controller.configurationActivationFailed(68);
			log.error(TEXTS[3]);
		}
		else if((response instanceof ResultMessage)) {
		    ResultMessage resp = (ResultMessage)response;
			if(resp.isSuccess()) {
				// Success
			    controller.configurationActivated(this.params);			      
			} else {
				// Some error occurred
				controller.configurationActivationFailed(resp.getErrorCode());
				log.error(TEXTS[2]+resp.getErrorText());
			}
		} else {
			// Unknown response type
			controller.configurationActivationFailed(28);
			log.error(TEXTS[4]);
		}
	}

	@Override
	public boolean stop() {
		// Nothing is cancelled; stop returns true even while the task may still be running.
		return true;
	}

}
