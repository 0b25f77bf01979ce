/*
 * Reads the AC 802.1x configuration from the BTS and delivers it to a ConfigController as
 * AcConfigParams. execute sends a SendScenarioMessage under a fresh scenario id and waits up to 60
 * seconds for a reply. If retryOnBusy is set and the reply is an AckMessage, it sleeps for
 * retryDelay and sends again, up to MAX_RETRIES extra times. The last reply then decides between
 * configurationRead and configurationReadFailed. As in AcConfigScenario, each instance runs only
 * once, and snapshot mode reports code 85 without sending.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Scenario for reading the AC 802.1x configuration from the BTS, optionally
 * retrying after a delay while the BTS answers busy.
 */
public class AcRetryScenario implements Scenario {

	/** Texts for logs and exceptions, XOR-encoded in the class file. */
	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Uses the same five-key XOR routine as the other classes in this package, with its own keys.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 38; break;
			case 1: key = 13; break;
			case 2: key = 112; break;
			case 3: key = 113; break;
			default: key = 60; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private ConfigController controller;
	BtsConnection connection;
	int scenarioId;
	boolean started = false;
	
	/** How many times to retry */
	private static final int MAX_RETRIES = 3;
	/** Delay between retries */
	private long retryDelay  = 10000;
	
	private Logger log;
	/**
	 * Counts shouldRetry calls within one execute run.
	 */
	private int retryCount;
	/**
	 * When false, a busy reply is never retried and fails at once with code 68.
	 */
	private boolean retryOnBusy;

	/**
	 * Retry Scenario constructor 
	 * @param connection
	 * @param controller
	 * @param retryOnBusy
	 */
	public AcRetryScenario(BtsConnection connection, ConfigController controller, boolean retryOnBusy) {
		this.connection = connection;		
		this.controller = controller;	
		log = Logger.getLogger(this.getClass());
		this.retryOnBusy = retryOnBusy;
	}
	
	@Override
	public void start() { 
	    if(started) throw new IllegalStateException(TEXTS[4]);
		started = true;
		AsyncTask task = createTask();
		task.start();
	}
	
	private AsyncTask createTask() {
		return new RetryTask(this);
	}	
	
	protected void execute() {
	    if (CoreAssetFactory.isSnapshotMode()) {
	        controller.configurationReadFailed(85);
	        log.error(TEXTS[1]);
	        return;
	    }
		scenarioId = connection.createScenario();		
		SendScenarioMessage msg = new SendScenarioMessage(scenarioId);
		BtsMessage response = null;		
		// Reset before the loop, so the retry limit applies to each execute run.
		retryCount = 0;		
		// Trace when every reply is busy and retryOnBusy is true: shouldRetry sees retryCount 0, 1
		// and 2 and answers yes, then sees 3 and answers no. The message is therefore sent four
		// times, and the sleep also runs after the fourth busy reply before the loop gives up.
		do {
			
			try { 		
				connection.sendToBTS(msg);		
				response = connection.receiveFromBTS(scenarioId, 60000L);		
				// On a busy (ACK) response wait before retrying
				if (retryOnBusy && isBusy(response)) { Thread.sleep(retryDelay); }
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged. The loop still checks the same busy
				// response, so an interrupt neither ends the retries nor skips a count.
				log.error(TEXTS[0], e);
			}

		} while(shouldRetry(response));		
		
		// Only the reply from the final attempt is acted on.
		handleResponse(response);			
	}
	
	private boolean shouldRetry(BtsMessage response) {		
		// The count is compared before it is incremented, which allows exactly MAX_RETRIES resends
		// after the first attempt.
		boolean retry = (retryOnBusy && isBusy(response) && retryCount < MAX_RETRIES);
		retryCount++;
		return retry;
	}

	private boolean isBusy(BtsMessage response) {
		return (response instanceof AckMessage);
	}

	private void handleResponse(BtsMessage response) {
		if((response instanceof AckMessage)) {
			this.controller.configurationReadFailed(68);
			log.error(TEXTS[3]);
		}
		else if((response instanceof ConfigResponseMessage)) {
		    ConfigResponseMessage resp = (ConfigResponseMessage)response;
			AcConfigParams params = new AcConfigParams(resp.getContent());
			this.controller.configurationRead(params);
		} else {
			// Unknown response type
			this.controller.configurationReadFailed(28);
			log.error(TEXTS[2]);
		}
	}

	@Override
	public boolean stop() {
		return true;
	}

	/**
	 * Replaces the wait between busy retries; a value of 0 makes the resends immediate.
	 */
	protected void setRetryDelay(long timeoutMs) {
		this.retryDelay = timeoutMs;		
	}

}
