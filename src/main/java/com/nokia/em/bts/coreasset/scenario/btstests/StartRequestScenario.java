/*
 * Base for scenarios that send one start request to the BTS and branch on the reply. start() runs
 * the whole exchange on an AsyncTask: it checks snapshot mode, creates a scenario id, sends
 * createRequest() and waits up to timeout for the reply. The task then calls accepted() or
 * failed(int). Subclasses build the request and handle both outcomes, and stop() interrupts the
 * scenario id of the last start.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * A scenario that asks the BTS to start a test: an accepted start (34) goes to {@link #accepted()}, any
 * other outcome to {@link #failed(int)} (85 snapshot mode, 68 acknowledged only, 28 unexpected reply, else
 * the BTS code). The scenario is deleted afterwards unless {@link #accepted()} keeps it.
 */
public abstract class StartRequestScenario implements Scenario {

	protected final BtsConnection connection;

	private final long timeout;

	/**
	 * start() assigns this on the task's thread before createRequest() runs, so createRequest()
	 * can read it; it is 0 before the first start.
	 */
	protected int scenarioId;

	protected StartRequestScenario(BtsConnection connection, long timeout) {
		this.connection = connection;
		this.timeout = timeout;
	}

	/** The start request for the scenario {@link #scenarioId}. */
	protected abstract BtsMessage createRequest();

	/** The BTS accepted the start; returns true to keep the scenario open. */
	protected abstract boolean accepted();

	protected abstract void failed(int code);

	@Override
	public void start() {
		new AsyncTask() {
			// Stays false unless accepted() returns true, so cleanup deletes the scenario after a
			// failed reply and after any accepted start that is not kept.
			private boolean keep;

			@Override
			protected Object execute() {
				// In snapshot mode nothing is created or sent, and failed gets 85.
				if (CoreAssetFactory.isSnapshotMode()) {
					failed(85);
					return false;
				}
				scenarioId = connection.createScenario();
				connection.sendToBTS(createRequest());
				BtsMessage reply = connection.receiveFromBTS(scenarioId, timeout);
				if (reply instanceof CommandResponse) {
					int code = ((CommandResponse) reply).getResultCode();
					// Only result code 34 counts as accepted; any other code from a
					// CommandResponse goes straight to failed, e.g. 42 gives failed(42).
					if (code == 34) {
						keep = accepted();
						return true;
					}
					failed(code);
				} else {
					// A bare AckMessage gives 68; any other reply, or null, gives 28.
					failed(reply instanceof AckMessage ? 68 : 28);
				}
				return false;
			}

			@Override
			protected void cleanup() {
				if (!keep) {
					connection.deleteScenario(scenarioId);
				}
			}
		}.start();
	}

	@Override
	public boolean stop() {
		// Interrupts whatever id the last start stored, so it only reaches the scenario of the
		// most recent start.
		connection.interruptScenario(scenarioId);
		return true;
	}
}
