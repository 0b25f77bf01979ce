package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Scenario for authenticating with the BTS by an id and a random number.
 */
public class AuthenticationScenario implements Scenario {

	private AuthenticationRequest controller;
	BtsConnection connection;
	int scenarioId;
	boolean started = false;
	private String id;
	private String randomNumber;
	private Logger log;

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 * @param id
	 * @param randomNumber
	 */
	public AuthenticationScenario(BtsConnection connection, AuthenticationRequest controller, String id, String randomNumber) {
		this.connection = connection;
		this.controller = controller;
		this.id = id;
		this.randomNumber = randomNumber;
		log = Logger.getLogger(this.getClass());
	}

	@Override
	public void start() {
		if (started) throw new IllegalStateException();
		started = true;
		new AsyncTask() {
			protected Object execute() {
				AuthenticationScenario.this.execute();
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
		connection.sendToBTS(new ScenarioStartRequest(scenarioId, id, randomNumber));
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

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}
}
