/*
 * Checks that the antenna-operation identification scenario, given a spec that returns a fixed XML
 * string, reports success and sends that string as the label of a CommandMessage.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.CommandMessage;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class ServiceAccountTest {

	@Rule
	public final Recorder r = new Recorder();

	/** createAntennaOperationIdentification(spec, options): the account attributes are sent and taken on. */
	@Test
	public void serviceAccount() throws Exception {
		// The lambda supplies the attributes as XML, and the same text must come back as the
		// CommandMessage label.
		assertEquals(List.of("success"), r.run(CoreAssetFactory.getScenario(r.connection, Destination.BTS).createAntennaOperationIdentification(r, () -> "<a/>")));
		assertEquals("<a/>", r.bts.last(CommandMessage.class).getLabel());
	}
}
