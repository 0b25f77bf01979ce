/*
 * Checks which CoreAssetFactory methods hand back a shared instance and which build a new one. It
 * also checks how snapshot mode changes the connection type, and covers the simple switches and
 * service accessors. Snapshot mode is a global flag, so reset turns it off after every test to
 * keep it from leaking into the tests that follow.
 */
package com.nokia.em.bts.coreasset;

import static org.junit.Assert.*;

import java.util.Set;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.security.SecurityImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.certificate.CertificateService;

public class CoreAssetFactoryTest {

	@After
	public void reset() {
		MasterSupport.setSnapshotMode(false);
	}

	@Test
	public void connectionIsSharedThroughTheRuntime() {
		// The shared connection is registered with the runtime, so the one-argument call, the
		// two-argument call with false and the runtime lookup must all give the same instance.
		BtsConnection shared = CoreAssetFactory.createConnection(null);
		assertSame(shared, CoreAssetFactory.createConnection(null, false));
		assertSame(shared, PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class));
	}

	@Test
	public void snapshotModeGivesSnapshotConnection() {
		MasterSupport.setSnapshotMode(true);
		assertTrue(CoreAssetFactory.isSnapshotMode());
		// The false argument does not override the global flag: with snapshot mode on, the
		// connection is still the snapshot type.
		assertTrue(CoreAssetFactory.createConnection(null, false) instanceof SnapshotBTSConnectionImpl);
	}

	@Test
	public void alarmAndSecurityManagers() {
		BtsConnection connection = CoreAssetFactory.createConnection();
		Set<Alarm> alarms = CoreAssetFactory.createAlarms(connection);
		// There is one alarm per Destination constant, so adding a constant changes the expected
		// size.
		assertEquals(Destination.values().length, alarms.size());
		assertNotNull(CoreAssetFactory.createAlarm(connection, Destination.TRS));
		assertTrue(CoreAssetFactory.createSecurityManager(connection) instanceof SecurityImpl);
	}

	@Test
	public void configurationManagerPerKey() {
		BtsConnection connection = CoreAssetFactory.createConnection();
		ConfigurationKey first = new ConfigurationKey("first");
		// Managers are cached by key equality, not identity: two separate keys named "first" give
		// the same manager. createConfigurationManager builds a fresh one on each call.
		assertSame(CoreAssetFactory.getConfigurationManager(connection, null, first),
				CoreAssetFactory.getConfigurationManager(connection, null, new ConfigurationKey("first")));
		assertNotSame(CoreAssetFactory.getConfigurationManager(connection, null, first),
				CoreAssetFactory.getConfigurationManager(connection, null, new ConfigurationKey("second")));
		assertNotSame(CoreAssetFactory.createConfigurationManager(connection, null),
				CoreAssetFactory.createConfigurationManager(connection, null));
	}

	@Test
	public void scenarioFactoriesPerDestination() {
		BtsConnection connection = CoreAssetFactory.createConnection();
		Set<ScenarioCreator> factories = CoreAssetFactory.createScenarios(connection);
		assertEquals(Destination.values().length, factories.size());

		ScenarioFactory trs = (ScenarioFactory) CoreAssetFactory.getScenario(connection, Destination.TRS);
		ScenarioFactory bts = (ScenarioFactory) CoreAssetFactory.getScenario(CoreAssetFactory.createConnection(), Destination.BTS);
		// A single factory is shared across connections and destinations, and after a TRS lookup
		// followed by a BTS lookup its type reads BTS.
		assertSame(trs, bts);
		assertEquals(Destination.BTS, bts.getMessageType());
		CoreAssetFactory.getScenario(connection, Destination.TRS);
		assertSame(bts, CoreAssetFactory.getScenario(connection));
		// Traced further: a TRS lookup followed by the one-argument lookup still leaves the shared
		// factory reporting BTS.
		assertEquals(Destination.BTS, bts.getMessageType());
	}

	@Test
	public void switchesAndServices() {
		CoreAssetFactory.setEnabled(true);
		assertTrue(CoreAssetFactory.isEnabled());
		CoreAssetFactory.setEnabled(false);
		assertFalse(CoreAssetFactory.isEnabled());

		// Empty anonymous implementations are enough, because only identity is checked.
		FtpService ftp = new FtpService() { };
		CoreAssetFactory.setFtpService(ftp);
		assertSame(ftp, CoreAssetFactory.getFtpService());

		CertificateService certificates = new CertificateService() { };
		// The certificate service is found through its runtime registration, not through a setter
		// on the factory.
		PoseidonRuntime.getInstance().registerService(certificates, "certificates", false);
		assertSame(certificates, CoreAssetFactory.getCertificateService());

		assertNotNull(CoreAssetFactory.createAscuService());
		assertNotNull(CoreAssetFactory.getVersion());
		CoreAssetFactory.release();
		assertNull(CoreAssetFactory.getServerUrl());
	}
}
