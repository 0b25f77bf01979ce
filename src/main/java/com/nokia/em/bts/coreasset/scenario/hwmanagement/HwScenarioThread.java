/*
 * Performs one BtsHwScenario run as a background AsyncTask. execute creates a scenario on the
 * connection, sends a ScenarioStartMessage3 built from the scenario's fields, and waits up to 120
 * seconds for a reply. It then reports the outcome through the callback, making at most one call.
 * cleanup deletes the connection scenario and clears running so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage3;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class HwScenarioThread extends AsyncTask {
	/**
	 * Shared with the owning scenario; this task writes scenarioId and running back into it.
	 */
	final BtsHwScenario scenario;
	/**
	 * Log texts by outcome: 0 success, 1 snapshot mode, 2 unexpected reply, 3 timeout, 4 ack, 5
	 * prefix for an error code, 6 interrupted.
	 */
	private static final String[] messages = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	HwScenarioThread(BtsHwScenario scenario) {
		this.scenario = scenario;
	}
	
	protected Object execute() {
		BtsMessage rspMessage;

		// In snapshot mode no scenario is created or sent; the callback gets error 85.
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.logger.debug(messages[1]);
			
			scenario.callback.onError(85);
			
			return null;
		}

		// create and start scenario on RP
		scenario.scenarioId = scenario.connection.createScenario();
		// The id is stored on the scenario before sending, so stop can interrupt this run and
		// cleanup can delete it.
		ScenarioStartMessage3 startMessage = new ScenarioStartMessage3(scenario.scenarioId, 
				scenario.retryOnFailure, scenario.payload, scenario.target);
		scenario.connection.sendToBTS(startMessage);
		
		// receive ResultMessage from BTS?
		rspMessage = scenario.connection.receiveFromBTS(scenario.scenarioId, 120000L);
		// The wait is 120000 ms. Replies are checked in order: ResultMessage, then AckMessage,
		// then null, then any other type.
		if (rspMessage instanceof ResultMessage) {
			ResultMessage resultMessage = (ResultMessage) rspMessage;
			
			if (resultMessage.isSuccess()) {
				scenario.logger.debug(messages[0]);
				scenario.callback.onSuccess();
				return null;
			}
			
			// A failed result passes the BTS error code unchanged to onError.
			int errorCode = resultMessage.getErrorCode();
			
			scenario.logger.debug(messages[5] + errorCode);
			scenario.callback.onError(errorCode);
			return null;
		}
		
		// AckMessage received?
		if (rspMessage instanceof AckMessage) {
			// An ack where a result was expected is reported as error 68.
			scenario.logger.error(messages[4]);
			
			scenario.callback.onError(68);
			
			return null;
		}
		
		// no response messages received?
		if (rspMessage == null) {
			// user requested scenario interruption?
			if (scenario.interrupted) {
				// interrupted is true only if stop ran during this run, because start clears it;
				// in that case no callback is made.
				scenario.logger.debug(messages[6]);
				return null;
			}
			// otherwise
			scenario.logger.debug(messages[3]);
			// A plain timeout is reported as 87.
			scenario.callback.onError(87);
			
			return null;
		}

		// Any other message type is reported as 28.
		scenario.logger.error(messages[2]);
		scenario.callback.onError(28);
		
		return null;
	}

	@Override
	protected void cleanup() {
		// Frees the scenario id on the connection; clearing running afterwards allows a new start.
		scenario.connection.deleteScenario(scenario.scenarioId);
		
		scenario.running = false;
	}

	// strings are stored XOR-encoded with a five-value key
	private static String decode(String encoded) {
		// Keys repeat every five characters: 93, 114, 6, 60, 37.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
