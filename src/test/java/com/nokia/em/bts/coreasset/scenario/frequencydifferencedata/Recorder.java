/*
 * A JUnit rule that gives each test a fresh connection and records the first callback of a
 * scenario. It implements the callback interfaces of several one-request scenarios, so the same
 * object can be passed as their listener. Each onSuccess, onFailure or onFilesListed call becomes
 * one string in events. run clears the log and arms a fresh latch before starting the scenario, so
 * the first callback of that run releases it. after() turns snapshot mode off and closes bts.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulParams;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSpec;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSpec;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * Test rule: a new connection with its BTS stand-in, and a listener of the one-request scenarios that records
 * each call; run(scenario) starts the scenario and waits for its first call.
 */
public class Recorder extends ExternalResource implements FrequencyDifferenceTarget, FrequencyDifferenceQuery,
		FrequencyDifferenceRequest.Callback, AuthenticationRequest, BatteryBackupSpec, ServiceAccountSpec, AcBackhaulParams {

	public final BtsConnection connection = CoreAssetFactory.createConnection();
	public final BtsStandIn bts = ((BTSConnectionImpl) connection).getBts();
	private final List<String> events = new CopyOnWriteArrayList<String>();
	/**
	 * Set by run; event must only be reached after run has armed it.
	 */
	private CountDownLatch done;

	public void onSuccess() { event("success"); }
	public void onFailure(int code) { event("failure " + code); }
	public void onFilesListed(List<String> names) { event("listed " + names); }

	public void event(String e) {
		events.add(e);
		// Only the first event releases run. Later events still go into the same list, which run
		// returned as it stands.
		done.countDown();
	}

	public List<String> run(Scenario scenario) throws InterruptedException {
		// Clearing before start keeps only this run's callbacks in the list.
		events.clear();
		done = new CountDownLatch(1);
		scenario.start();
		// Fails the test if no callback arrives within five seconds.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return events;
	}

	@Override
	protected void after() {
		// Snapshot mode is set through MasterSupport rather than on this connection, so it is
		// turned off after every test.
		MasterSupport.setSnapshotMode(false);
		bts.close();
	}
}
