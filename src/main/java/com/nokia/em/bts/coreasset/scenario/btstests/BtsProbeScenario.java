/*
 * Runs a named central test on the BTS. StartRequestScenario is built with the 60000 limit, and
 * createRequest gives it a ScenarioStartRequest carrying the probe's name and the chosen
 * destination. accepted and failed forward the outcome to the BtsProbe.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Runs a central test call on the BTS and reports its outcome to the {@link BtsProbe}.
 */
public class BtsProbeScenario extends StartRequestScenario {

	private final BtsProbe probe;

	private final BtsMessage.Destination destination;

	public BtsProbeScenario(BtsConnection connection, BtsProbe probe, BtsMessage.Destination destination) {
		super(connection, 60000L);
		this.probe = probe;
		this.destination = destination;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ScenarioStartRequest(scenarioId, probe.getName(), destination);
	}

	@Override
	protected boolean accepted() {
		probe.onSuccess();
		// Reports success to the probe first, then returns false to the base class.
		return false;
	}

	@Override
	protected void failed(int code) {
		// The code is passed on unchanged, so the probe receives exactly the values the base class
		// supplies.
		probe.onError(code);
	}
}
