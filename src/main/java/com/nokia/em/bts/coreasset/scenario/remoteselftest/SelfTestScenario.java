/*
 * Runs the self test upload on a background AsyncTask. execute creates a scenario on the
 * connection, sends the config as BuildSettings XML and waits for the reply, cleanup deletes that
 * scenario, and stop interrupts it, all three through the scenarioId field.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

/**
 * Sends a self test definition ({@link SelfTestConfig}) to the BTS.
 */
public class SelfTestScenario implements Scenario {

	private final BtsConnection connection;

	private final SelfTestConfig config;

	private final Logger logger = Logger.getLogger(SelfTestScenario.class);

	private int scenarioId;

	public SelfTestScenario(BtsConnection connection, SelfTestConfig config) {
		this.connection = connection;
		this.config = config;
	}

	@Override
	public void start() {
		new AsyncTask() {
			@Override
			protected Object execute() {
				// In snapshot mode nothing is sent and the task returns false.
				if (CoreAssetFactory.isSnapshotMode()) {
					return false;
				}
				scenarioId = connection.createScenario();
				connection.sendToBTS(new BuildSettings(scenarioId, config.toXml()));
				BtsMessage reply = connection.receiveFromBTS(scenarioId, 150000L);
				// Only a CommandResponse with result code 34 counts as accepted; any other reply,
				// including a null one, is logged as an error.
				boolean accepted = reply instanceof CommandResponse && ((CommandResponse) reply).getResultCode() == 34;
				if (!accepted) {
					logger.error(reply);
				}
				return accepted;
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
			}
		}.start();
	}

	@Override
	public boolean stop() {
		// If execute has not yet created a scenario, the id passed here is still 0.
		connection.interruptScenario(scenarioId);
		return true;
	}
}
