/*
 * Runs one request on an AsyncTask. execute creates a scenario id, builds the request from it
 * through the request function, waits up to a minute for the first answer and maps it to exactly
 * one of onSuccess or onFailure. Subclasses supply only the request factory and the two listener
 * reports. The cleanup deletes the scenario and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import org.apache.log4j.Logger;

/**
 * Sends one HW request to the BTS and reports its result: what {@link HwUnitScenario}, {@link HwDeviceScenario}
 * and {@link HwSubjectScenario} share.
 */
abstract class HwResultScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private IntFunction<BtsMessage> request;

	private Runnable onSuccess;

	private IntConsumer onFailure;

	private int scenarioId;

	/**
	 * Set by start and cleared by the cleanup; while it is set, another start throws
	 * IllegalStateException.
	 */
	boolean started;

	/**
	 * @param request makes the request for a scenario id
	 * @param onSuccess the listener's success report
	 * @param onFailure the listener's failure report: 85 snapshot mode, 68 acknowledged only, 87 no answer,
	 *            28 unexpected answer, else the BTS code
	 */
	HwResultScenario(BtsConnection connection, IntFunction<BtsMessage> request, Runnable onSuccess,
			IntConsumer onFailure) {
		this.connection = connection;
		this.request = request;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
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
				HwResultScenario.this.execute();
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
			// In snapshot mode nothing is created or sent.
			onFailure.accept(85);
			return;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(request.apply(scenarioId));
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof ResultMessage) {
			ResultMessage result = (ResultMessage) response;
			if (result.isSuccess()) {
				onSuccess.run();
			} else {
				onFailure.accept(result.getErrorCode());
			}
		} else if (response instanceof AckMessage) {
			onFailure.accept(68);
		} else if (response == null) {
			onFailure.accept(87);
		} else {
			// Only unexpected answers are logged; BTS errors go to onFailure with their code and
			// no log entry.
			logger.error(response);
			onFailure.accept(28);
		}
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}
}
