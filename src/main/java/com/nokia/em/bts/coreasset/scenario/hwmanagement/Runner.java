/*
 * Background task that carries out one BtsScenario request and turns the reply into a
 * BtsController call. execute() builds the request through the scenario's createMessage(), sends
 * it, and waits up to 60 seconds for an answer on the scenario id. Status messages go through
 * dispatch(), an ack becomes 68, an interrupted run 62 and anything else 28, while snapshot mode
 * reports 85 without sending. cleanup() deletes the scenario id and clears running, working
 * directly on the scenario's package-visible fields.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessageOne;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessageTwo;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class Runner extends AsyncTask {

	final BtsScenario scenario;

	private static final String TEXT;

	static {
		// Logged in snapshot mode.
		TEXT = decode("");
	}

	/**
	 * Reverses the XOR masking of the stored text.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with the key chosen by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 74;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * .constructor
     * @param scenario
     */
	Runner(BtsScenario scenario) {
        super();
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		// In snapshot mode no request is built or sent, and the controller gets 85 directly.
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.log.debug(TEXT);
			scenario.controller.onResult(85);
			return null;
        } 

		// create the request
		BtsMessage message = scenario.createMessage();

		// send request to BTS
		scenario.connection.sendToBTS(message);

		// receive answer from BTS
		BtsMessage response = scenario.connection.receiveFromBTS(
				scenario.scenarioId, 60000L);

		// dispatch messages
		if (response instanceof CoreAssetStatusMessageTwo) {
			// Both status message types carry a result code that dispatch() maps to onSuccess or
			// to an onResult code.
			scenario
					.dispatch(((CoreAssetStatusMessageTwo) response)
							.getResultCode());
			return null;
		} 
		if (response instanceof CoreAssetStatusMessageOne) {
			scenario
					.dispatch(((CoreAssetStatusMessageOne) response)
							.getResultCode());
			return null;
		} 
		// An ack skips dispatch() and is reported as 68.
		if (response instanceof AckMessage) {
			scenario.controller.onResult(68);
			return null;
		} 
		// This flag is consulted only when the reply is unrecognised, so a real status that
		// arrives after stop() is still reported normally; for example, stop() followed by a null
		// reply gives 62.
		if (scenario.interrupted) {
			scenario.controller.onResult(62);
			return null;
		}            
		// Any other reply, including null, gives 28 when the run was not interrupted.
		scenario.controller.onResult(28);

		return null;

	}

	@Override
	protected void cleanup() {
		// Deleting the id and clearing running lets the same BtsScenario be started again.
		scenario.connection.deleteScenario(scenario.scenarioId);

		scenario.running = false;
	}
}
