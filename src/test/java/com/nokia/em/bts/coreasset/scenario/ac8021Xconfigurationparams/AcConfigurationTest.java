package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.Recorder;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

public class AcConfigurationTest {

	@Rule
	public final Recorder r = new Recorder();
	private final BtsStandIn bts = r.bts;

	/**
	 * Each run in this class expects exactly one of these events, so whichever callback fires ends
	 * the run.
	 */
	private final ConfigController controller = new ConfigController() {
		public void configurationActivated(AcConfigParams params) { r.event("activated " + params.getClientEnabled()); }
		public void configurationActivationFailed(int code) { r.event("activation failed " + code); }
		public void configurationRead(AcConfigParams params) { r.event("read " + params.getClientEnabled() + " " + params.getClientEapGuardTimer()); }
		public void configurationReadFailed(int code) { r.event("read failed " + code); }
	};

	private ScenarioCreator factory() {
		return CoreAssetFactory.getScenario(r.connection, Destination.BTS);
	}

	/** createACOperation with retry, its delay shortened from 10 s. */
	private AcRetryScenario retrying() {
		// The cast holds only while createACOperation with retry returns an AcRetryScenario.
		// setRetryDelay(10) keeps the three retries of readErrors inside the run's five-second
		// wait.
		AcRetryScenario scenario = (AcRetryScenario) factory().createACOperation(controller, true);
		scenario.setRetryDelay(10);
		return scenario;
	}

	/** createACOperation(controller, true): a busy answer is retried, then the parameters, sent as XML, are read. */
	@Test
	public void readWithRetry() throws Exception {
		bts.answer(SendScenarioMessage.class, m -> new AckMessage(m.getId()));
		bts.answer(SendScenarioMessage.class, m -> "<ConfigResponseMessage><PORT_NETWORK_ACCESS_CLIENT_ENABLED>true</PORT_NETWORK_ACCESS_CLIENT_ENABLED>"
				+ "<PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER>30</PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER></ConfigResponseMessage>");
		// The two XML fields surface through getClientEnabled() and getClientEapGuardTimer(),
		// giving "read true 30".
		assertEquals(List.of("read true 30"), r.run(retrying()));
		assertEquals(2, bts.received().size());
	}

	/** Busy on every try: three retries, then 68; without retry an Ack is 68 at once; any other answer is 28. */
	@Test
	public void readErrors() throws Exception {
		for (int i = 0; i < 4; i++) {
			bts.answer(SendScenarioMessage.class, m -> new AckMessage(m.getId()));
		}
		assertEquals(List.of("read failed 68"), r.run(retrying()));
		assertEquals(4, bts.received().size());
		bts.answer(SendScenarioMessage.class, m -> new AckMessage(m.getId()));
		// Without retry, the single Ack queued just before is reported at once as 68.
		assertEquals(List.of("read failed 68"), r.run(factory().createACOperation(controller, false)));
		assertEquals(List.of("read failed 28"), r.run(factory().createACOperation(controller, false)));
		MasterSupport.setSnapshotMode(true);
		// In snapshot mode the same read fails with 85.
		assertEquals(List.of("read failed 85"), r.run(factory().createACOperation(controller, false)));
	}

	/** enable8021XConfig(controller, params): the parameters are sent and activated. */
	@Test
	public void activate() throws Exception {
		AcConfigParams params = new AcConfigParams(Map.of(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED, "true"));
		assertEquals(List.of("activated true"), r.run(factory().enable8021XConfig(controller, params)));
		assertEquals(1, bts.received().size());
		assertTrue(bts.received().get(0) instanceof CreateScenarioMessage);
	}

	/** Ack -> 68, a failed result -> its code, anything else -> 28, snapshot mode -> 85. */
	@Test
	public void activateErrors() throws Exception {
		AcConfigParams params = new AcConfigParams(Map.of());
		// Three answers are queued, one for each following run in this order: an Ack, a failed
		// result with code 7, then a status message.
		bts.answer(CreateScenarioMessage.class, m -> new AckMessage(m.getId()));
		bts.answer(CreateScenarioMessage.class, m -> new ResultMessage(m.getId(), false, 7, ""));
		bts.answer(CreateScenarioMessage.class, m -> new StatusMessage(m.getId(), true));
		assertEquals(List.of("activation failed 68"), r.run(factory().enable8021XConfig(controller, params)));
		assertEquals(List.of("activation failed 7"), r.run(factory().enable8021XConfig(controller, params)));
		assertEquals(List.of("activation failed 28"), r.run(factory().enable8021XConfig(controller, params)));
		MasterSupport.setSnapshotMode(true);
		assertEquals(List.of("activation failed 85"), r.run(factory().enable8021XConfig(controller, params)));
	}
}
