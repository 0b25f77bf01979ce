package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TypeNameMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Scenario for the battery backup of the BTS.
 */
public class BatteryBackupScenario implements Scenario {

	private BatteryBackupSpec controller;
	BtsConnection connection;
	int scenarioId;
	boolean started = false;
	private Logger log;

	/**
	 * Creates the scenario.
	 * @param connection
	 * @param controller
	 */
	public BatteryBackupScenario(BtsConnection connection, BatteryBackupSpec controller) {
		this.connection = connection;
		this.controller = controller;
		log = Logger.getLogger(this.getClass());
	}

	@Override
	public void start() {
		if (started) throw new IllegalStateException();
		started = true;
		new AsyncTask() {
			protected Object execute() {
				BatteryBackupScenario.this.execute();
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
		connection.sendToBTS(new TypeNameMessage(scenarioId));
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
