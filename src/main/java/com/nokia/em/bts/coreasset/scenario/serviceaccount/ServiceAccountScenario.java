package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CommandMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Scenario for setting up a service account on the BTS.
 */
public class ServiceAccountScenario implements Scenario {

	private ServiceAccountSpec controller;
	BtsConnection connection;
	int scenarioId;
	boolean started = false;
	private ServiceAccountOptions attributes;
	private Logger log;

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 * @param attributes
	 */
	public ServiceAccountScenario(BtsConnection connection, ServiceAccountSpec controller, ServiceAccountOptions attributes) {
		this.connection = connection;
		this.controller = controller;
		this.attributes = attributes;
		log = Logger.getLogger(this.getClass());
	}

	@Override
	public void start() {
		if (started) throw new IllegalStateException();
		started = true;
		new AsyncTask() {
			protected Object execute() {
				ServiceAccountScenario.this.execute();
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
		connection.sendToBTS(new CommandMessage(scenarioId, attributes.toXmlString(), BtsMessage.Destination.BTS));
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
