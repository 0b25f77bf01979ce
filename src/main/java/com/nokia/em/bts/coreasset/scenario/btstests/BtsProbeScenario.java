package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs a central test call on the BTS and reports its outcome to the {@link BtsProbe}.
 */
public class BtsProbeScenario implements Scenario {

	private final BtsConnection connection;

	private final BtsProbe probe;

	private final BtsMessage.Destination destination;

	private int scenarioId;

	public BtsProbeScenario(BtsConnection connection, BtsProbe probe, BtsMessage.Destination destination) {
		this.connection = connection;
		this.probe = probe;
		this.destination = destination;
	}

	@Override
	public void start() {
		new AsyncTask() {
			@Override
			protected Object execute() {
				if (CoreAssetFactory.isSnapshotMode()) {
					probe.onError(85);
					return false;
				}
				scenarioId = connection.createScenario();
				connection.sendToBTS(new ScenarioStartRequest(scenarioId, probe.getName(), destination));
				BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
				if (reply instanceof CommandResponse) {
					int code = ((CommandResponse) reply).getResultCode();
					if (code == 34) {
						probe.onSuccess();
						return true;
					}
					probe.onError(code);
				} else if (reply instanceof AckMessage) {
					probe.onError(68);
				} else {
					probe.onError(28);
				}
				return false;
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
			}
		}.start();
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}
}
