/*
 * Drains a queue of finished download results on its own thread. Producers call addResult. run
 * takes the results in arrival order and gives each to the handler. It then tells the controller
 * about success, or about an error if the handler threw a RuntimeException. After stopWork the
 * loop keeps going until the queue is empty. A worker built with stopping instead ends after its
 * first result and drops the rest.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Hands the files a tech log download fetched, in order, to the handler of the scenario, and
 * tells the controller about each.
 */
class TechLogWorker extends WorkerThread {

	private final Logger logger = Logger.getLogger(getClass());

	private final BlockingQueue<ScenarioCallback> results = new LinkedBlockingQueue<ScenarioCallback>();

	private final TechLogController controller;

	private final TechLogType handler;

	private final boolean stopping;

	/**
	 * @param controller receives the outcome of each file
	 * @param handler takes the files
	 * @param reportName local name of the download
	 * @param btsId id of the BTS
	 * @param stopping true: only the first file is handed on
	 */
	TechLogWorker(TechLogController controller, TechLogType handler, String reportName, int btsId, boolean stopping) {
		super();
		setName("TechLogWorker " + btsId + " " + reportName);
		this.controller = controller;
		this.handler = handler;
		this.stopping = stopping;
	}

	void addResult(ScenarioCallback result) {
		results.add(result);
	}

	@Override
	public void run() {
		while (!isStopped() || !results.isEmpty()) {
			ScenarioCallback result;
			try {
				// The one-second poll lets the loop notice stopWork even when no result arrives.
				// An interrupt ends the wait early, and the loop just rechecks its condition.
				result = results.poll(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				continue;
			}
			if (result == null) {
				continue;
			}
			try {
				handler.fileReceived(result.filePath, result.resultFile);
				controller.onTransferSucceeded(result.filePath);
			} catch (RuntimeException e) {
				logger.error("handling " + result.filePath + " failed", e);
				controller.onError(result.filePath);
			}
			// With stopping set, both the flag and the cleared queue end the loop after this one
			// result, so later additions are never handled.
			if (stopping) {
				stopWork();
				results.clear();
			}
		}
	}
}
