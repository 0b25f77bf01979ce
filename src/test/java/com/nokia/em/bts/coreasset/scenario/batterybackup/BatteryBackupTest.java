/*
 * Runs the battery backup scenario that the scenario factory builds for the BTS, with the Recorder
 * rule as its listener. It checks that "success" is the only recorded event and that a
 * TypeNameMessage is the first message the BTS received.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TypeNameMessage;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class BatteryBackupTest {

	@Rule
	public final Recorder r = new Recorder();

	/** createBatteryBackup(spec): the request is sent and carried out. */
	@Test
	public void batteryBackup() throws Exception {
		assertEquals(List.of("success"), r.run(CoreAssetFactory.getScenario(r.connection, Destination.BTS).createBatteryBackup(r)));
		assertTrue(r.bts.received().get(0) instanceof TypeNameMessage);
	}
}
