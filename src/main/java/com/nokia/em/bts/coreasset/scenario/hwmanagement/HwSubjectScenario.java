package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwSubjectRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Sends a HW cell operation (function and options) to the BTS and reports its result to the {@link HwSubject}.
 */
public class HwSubjectScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwSubject listener;

	private int scenarioId;

	private int transactionId;

	private String functionName;

	private HwSubjectOptions options;

	private Destination destination;

	boolean started;

	public HwSubjectScenario(BtsConnection connection, HwSubject listener, int transactionId, String functionName,
			HwSubjectOptions options, Destination destination) {
		this.connection = connection;
		this.listener = listener;
		this.transactionId = transactionId;
		this.functionName = functionName;
		this.options = options;
		this.destination = destination;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException();
		}
		started = true;
		new AsyncTask() {
			@Override
			protected Object execute() {
				HwSubjectScenario.this.execute();
				return null;
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	void execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.onFailure(85);
			return;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new HwSubjectRequest(scenarioId, transactionId, functionName, options, destination));
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof ResultMessage) {
			ResultMessage result = (ResultMessage) response;
			if (result.isSuccess()) {
				listener.onSuccess();
			} else {
				listener.onFailure(result.getErrorCode());
			}
		} else if (response instanceof AckMessage) {
			listener.onFailure(68);
		} else if (response == null) {
			listener.onFailure(87);
		} else {
			logger.error(response);
			listener.onFailure(28);
		}
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}
}
