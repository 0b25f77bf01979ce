/*
 * Runs the two AC non-operator backhaul scenarios that the scenario factory builds for the BTS
 * side of the Recorder rule's connection. The recorder itself is passed as the result listener.
 * Each test checks that "success" is the only event recorded, and then checks what the BTS
 * received.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.CommandMessage;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class AcBackhaulTest {

	@Rule
	public final Recorder r = new Recorder();

	/** createAntennaOperationIdentification(params, enabled): the switch is sent and taken on. */
	@Test
	public void toggle() throws Exception {
		assertEquals(List.of("success"), r.run(CoreAssetFactory.getScenario(r.connection, Destination.BTS).createAntennaOperationIdentification(r, true)));
		// Index 0 requires the switch request to be the first message the BTS saw, not just one of
		// them.
		assertTrue(r.bts.received().get(0) instanceof ScenarioStartMessage2);
	}

	/** createCombinedAntennaOperationIdentification(params, options): the parameters are sent and taken on. */
	@Test
	public void send() throws Exception {
		// The lambda acts as the AcBackhaulOptions, so its toXmlString result "<p/>" is the label
		// the next line expects on the last CommandMessage sent.
		assertEquals(List.of("success"), r.run(CoreAssetFactory.getScenario(r.connection, Destination.BTS).createCombinedAntennaOperationIdentification(r, () -> "<p/>")));
		assertEquals("<p/>", r.bts.last(CommandMessage.class).getLabel());
	}
}
