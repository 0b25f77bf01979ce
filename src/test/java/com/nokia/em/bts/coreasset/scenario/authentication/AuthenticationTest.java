package com.nokia.em.bts.coreasset.scenario.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class AuthenticationTest {

	@Rule
	public final Recorder r = new Recorder();

	/** createAuthentication(session, id, random number): the BTS accepts the id and number. */
	@Test
	public void authenticate() throws Exception {
		assertEquals(List.of("success"), r.run(CoreAssetFactory.getScenario(r.connection, Destination.BTS).createAuthentication(r, "id", "42")));
		// Only the type of the first request is checked; the id and number sent are not inspected.
		assertTrue(r.bts.received().get(0) instanceof ScenarioStartRequest);
	}
}
