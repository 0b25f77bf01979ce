/*
 * Queries hardware state from the BTS for a given HwParams and reports the result to an
 * HwController. start() guards against a concurrent second run and launches an AsyncTask.
 * execute() sends an HwStateMessage under a fresh scenario id, waits up to 60 seconds and maps the
 * reply onto a callback. It clears the started flag once an exchange completes.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

public class HwRequestScenario implements Scenario {

	private org.apache.log4j.Logger logger;

	private BtsConnection connection;

	private int scenarioId;

	/**
	 * Unlike HwCommandScenario, this flag is cleared at the end of a completed exchange, so an
	 * instance can be started again after it finishes.
	 */
	boolean started;

	private HwController listener;

	/**
	 * Passed unchanged into each HwStateMessage.
	 */
	private HwParams request;

	private BtsMessage.Destination origin = BtsMessage.Destination.BTS;

	private static final String[] TEXTS;

	// the texts are kept XOR-encoded and decoded when the class is loaded
	static {
		String[] encoded = { "", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 114;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			TEXTS[n] = new String(chars).intern();
		}
	}

	public HwRequestScenario(BtsConnection connection, HwController listener, HwParams params) {

		logger = org.apache.log4j.Logger.getLogger(this.getClass());

		this.connection = connection;
		this.listener = listener;
		this.request = params;

	}

	public HwRequestScenario(BtsConnection connection, HwController listener, HwParams params, BtsMessage.Destination origin) {

		this(connection, listener, params);
		
		this.origin = origin;

	}

	@Override
	public void start() {

		if (started) {
			throw new IllegalStateException(TEXTS[0]);
		}

		started = true;

		AsyncTask task = new Starter(this);
		task.start();

	}

	protected Object execute() {

		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(TEXTS[1]);
			listener.onFailure(85);
			return true;
		}

		// The id ties the request to the reply awaited by receiveFromBTS.
		scenarioId = connection.createScenario();
		HwStateMessage message = new HwStateMessage(scenarioId, request, origin);
		connection.sendToBTS(message);

		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		// Codes match HwCommandScenario: a failed result passes its own code, an AckMessage gives
		// 68, any other non-null message gives 28 and null gives 87.
		if (response instanceof ResultMessage) {
			ResultMessage reply = (ResultMessage) response;
			if (reply.isSuccess()) {
				listener.onSuccess();
			} else {
				listener.onFailure(reply.getCode());
			}
		} else if (response instanceof AckMessage) {
			listener.onFailure(68);
		} else if (response != null) {
			logger.error(TEXTS[3]);
			listener.onFailure(28);
		} else /* response == null */{
			logger.error(TEXTS[2]);
			listener.onFailure(87);
		}

		// This runs after the listener callback, so the id is still registered while the callback
		// executes. The snapshot-mode return above skips this step and leaves started set.
		started = false;
		connection.deleteScenario(scenarioId);

		return true;
	}

	
	public BtsMessage.Destination getOrigin() {
		return origin;
	}

	public void setOrigin(BtsMessage.Destination origin) {
		this.origin = origin;
	}
	@Override
	public boolean stop() {
		return true;
	}

}
