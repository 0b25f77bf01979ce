/*
 * Runs one request-and-answer exchange on an AsyncTask. execute creates a scenario id, sends the
 * subclass's createRequest, waits up to a minute for the first answer and reports it to the
 * listener, passing answers it does not know to handleResponse. The cleanup deletes the scenario
 * and clears started, so the object can be started again after a run.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Base of the scenarios that send one request and report the answer to their listener (frequency difference
 * data, authentication, battery backup, service account, AC backhaul parameters).
 */
public abstract class RequestScenario implements Scenario {

	protected Logger log;
	protected BtsConnection connection;
	protected RequestListener listener;
	/**
	 * This default is always replaced by the constructor's argument.
	 */
	protected Destination target = Destination.BTS;
	/**
	 * Set by execute just before createRequest is called, so subclasses read the current id there.
	 */
	protected int scenarioId;
	protected boolean started;

	protected RequestScenario(BtsConnection connection, RequestListener listener, Destination target) {
		this.log = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		this.target = target;
	}

	@Override
	public void start() {
		// A second start during a run throws instead of sending a second request.
		if (started) throw new IllegalStateException();
		started = true;
		new AsyncTask() {
			protected Object execute() {
				RequestScenario.this.execute();
				return null;
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	/**
	 * Returns the request for the scenario id.
	 */
	protected abstract BtsMessage createRequest();

	/**
	 * Handles an answer that is neither an acknowledgement nor a result.
	 * @return false if the answer is unknown
	 */
	protected boolean handleResponse(BtsMessage response) {
		return false;
	}

	protected void execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			// In snapshot mode nothing is sent and no scenario is created.
			listener.onFailure(85);
			return;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(createRequest());
		// A timeout yields null, which matches neither instanceof test and so goes to
		// handleResponse. The default and the overrides here return false for it, and the listener
		// gets 28.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof AckMessage) {
			listener.onFailure(68);
		} else if (response instanceof ResultMessage) {
			ResultMessage resp = (ResultMessage) response;
			if (resp.isSuccess()) {
				listener.onSuccess();
			} else {
				log.error(resp.getErrorText());
				listener.onFailure(resp.getErrorCode());
			}
		} else if (!handleResponse(response)) {
			listener.onFailure(28);
		}
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}
}
