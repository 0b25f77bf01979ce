package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Scenario for switching the AC non-operator backhaul parameters on or off.
 */
public class AcBackhaulToggleScenario implements Scenario {

	private AcBackhaulParams controller;
	BtsConnection connection;
	int scenarioId;
	boolean started = false;
	private boolean enabled;
	private Logger log;

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 * @param enabled
	 */
	public AcBackhaulToggleScenario(BtsConnection connection, AcBackhaulParams controller, boolean enabled) {
		this.connection = connection;
		this.controller = controller;
		this.enabled = enabled;
		log = Logger.getLogger(this.getClass());
	}

	@Override
	public void start() {
		if (started) throw new IllegalStateException();
		started = true;
		new AsyncTask() {
			protected Object execute() {
				AcBackhaulToggleScenario.this.execute();
				return null;
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	protected void execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			controller.onFailure(85);
			return;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(createRequest());
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof AckMessage) {
			controller.onFailure(68);
		} else if (response instanceof ResultMessage) {
			ResultMessage resp = (ResultMessage) response;
			if (resp.isSuccess()) {
				controller.onSuccess();
			} else {
				log.error(resp.getErrorText());
				controller.onFailure(resp.getErrorCode());
			}
		} else {
			controller.onFailure(28);
		}
	}

	/**
	 * Returns the request for the scenario id.
	 */
	protected BtsMessage createRequest() {
		return new ScenarioStartMessage2(scenarioId, enabled);
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}
}
