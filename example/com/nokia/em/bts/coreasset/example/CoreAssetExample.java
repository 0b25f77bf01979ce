/*
 * Gets a connection and a scenario creator from the factory and scripts how the BTS object answers
 * two request types. It then starts a battery backup, a GPS operation and an authentication
 * scenario and waits on one latch for all three reports. Finally it prints how many requests
 * reached the BTS and releases the factory.
 */
package com.nokia.em.bts.coreasset.example;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsManagementRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSpec;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsTarget;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Example: runs three scenarios against the BTS stand-in of <code>stubs/</code> and prints their results.
 */
public class CoreAssetExample {

	public static void main(String[] args) throws Exception {

		BtsConnection connection = CoreAssetFactory.createConnection();
		ScenarioCreator scenarios = CoreAssetFactory.getScenario(connection);

		// what the BTS stand-in answers: GPS settings refused (code 12), authentication only acknowledged
		BtsStandIn bts = ((BTSConnectionImpl) connection).getBts();
		// Each scripted reply copies the received request's id, so it answers the request that
		// produced it.
		bts.answer(GpsManagementRequestMessage.class, request -> new ResultMessage(request.getId(), false, 12, "refused"));
		bts.answer(ScenarioStartRequest.class, request -> new AckMessage(request.getId()));

		// One count per scenario; every callback counts down on both its success and failure path,
		// so zero means all three have reported.
		final CountDownLatch done = new CountDownLatch(3);

		scenarios.createBatteryBackup(new BatteryBackupSpec() {
			public void onSuccess() {
				System.out.println("battery backup: success");
				done.countDown();
			}

			public void onFailure(int code) {
				System.out.println("battery backup: failed with code " + code);
				done.countDown();
			}
		}).start();

		scenarios.createDefaultGpsOperation(new GpsTarget() {
			public void reportSuccess() {
				System.out.println("GPS operation: success");
				done.countDown();
			}

			public void reportStatus(int status) {
				System.out.println("GPS operation: failed with code " + status);
				done.countDown();
			}
		}, 1).start();

		scenarios.createAuthentication(new AuthenticationRequest() {
			public void onSuccess() {
				System.out.println("authentication: success");
				done.countDown();
			}

			public void onFailure(int code) {
				System.out.println("authentication: failed with code " + code);
				done.countDown();
			}
		}, "operator", "4711").start();

		// await returns false after ten seconds instead of throwing, so a scenario that never
		// reports does not block the program; the size printed then covers only what arrived in
		// time.
		done.await(10, TimeUnit.SECONDS);
		System.out.println("requests the BTS received: " + bts.received().size());
		// Called only after the wait, so the scenarios have reported or timed out before the
		// factory is released.
		CoreAssetFactory.release();
	}
}
