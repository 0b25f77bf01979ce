/*
 * Performs one BtsQueryScenario run as a background AsyncTask. It creates a scenario on the
 * connection, sends a ScenarioQueryMessage, and waits for a CoreAssetStatusMessage. It then
 * reports exactly one onSuccess or onError to the controller. cleanup deletes the connection
 * scenario and clears running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioQueryMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class QueryScenarioThread extends AsyncTask {
	/**
	 * Shared with the owning scenario; scenarioId and running are written back into it.
	 */
	final BtsQueryScenario scenario;
	/**
	 * Log texts by outcome: 0 snapshot mode, 1 success status, 2 other status, 3 no response, 4
	 * unexpected reply.
	 */
	private static final String[] messages = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	QueryScenarioThread(BtsQueryScenario scenario) {
		this.scenario = scenario;
	}
	
	protected Object execute() {
		// In snapshot mode nothing is sent and the controller gets error 85.
		if (CoreAssetFactory.isSnapshotMode()) {
			this.scenario.logger.debug(messages[0]);
			this.scenario.controller.onError(85);
			return true;
		}

		// create and start scenario on RP
		this.scenario.scenarioId = this.scenario.connection.createScenario();
		// The id is saved on the scenario first so stop and cleanup act on this run.
		ScenarioQueryMessage queryMessage = 
				new ScenarioQueryMessage(this.scenario.scenarioId, this.scenario.target);
		this.scenario.connection.sendToBTS(queryMessage);
		
		// receive CoreAssetStatusMessage from BTS?
		BtsMessage rspMessage = this.scenario.connection.receiveFromBTS(this.scenario.scenarioId);
		// This receive passes no timeout, so how long it waits depends on the connection's own
		// receive.
		if (rspMessage instanceof CoreAssetStatusMessage) {
			int code = ((CoreAssetStatusMessage) rspMessage).getCode();
			
			// status 36 is reported as success
			if (code == 36) {
				this.scenario.logger.debug(messages[1]);
				this.scenario.controller.onSuccess();
				return true;
			}
			
			this.scenario.logger.debug(messages[2]);
			// Any status other than 36 goes to onError unchanged; for example, status 40 becomes
			// onError(40).
			this.scenario.controller.onError(code);
			return true;
		}
		
		// no response received?
		if (rspMessage == null) {
			this.scenario.logger.error(messages[3]);
			// No response is reported as 62. There is no interrupted flag here, so an interrupted
			// run reports the same as a timeout.
			this.scenario.controller.onError(62);
		} else {
			this.scenario.logger.error(messages[4]);
			// A reply of any other type is reported as 28.
			this.scenario.controller.onError(28);
		}
			
		// Every path returns true, so the return value carries no outcome; results go only through
		// the controller.
		return true;
	}

	@Override
	protected void cleanup() {
		// Frees the connection scenario, then lets start be called again.
		this.scenario.connection.deleteScenario(this.scenario.scenarioId);
		
		this.scenario.running = false;
	}

	// strings are stored XOR-encoded with a five-value key
	private static String decode(String encoded) {
		// Keys cycle by index mod 5: 23, 7, 54, 55, 99.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
