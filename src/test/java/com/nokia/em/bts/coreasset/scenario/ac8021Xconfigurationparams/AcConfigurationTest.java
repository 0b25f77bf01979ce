package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;

public class AcConfigurationTest {

	private final BTSConnectionImpl c = (BTSConnectionImpl) MasterSupport.createConnection(false);
	private final BtsStandIn bts = c.getBts();
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private CountDownLatch done;

	private final ConfigController controller = new ConfigController() {
		public void configurationActivated(AcConfigParams params) { event("activated " + params.getClientEnabled()); }
		public void configurationActivationFailed(int code) { event("activation failed " + code); }
		public void configurationRead(AcConfigParams params) { event("read " + params.getClientEnabled() + " " + params.getClientEapGuardTimer()); }
		public void configurationReadFailed(int code) { event("read failed " + code); }
	};

	private void event(String e) {
		events.add(e);
		done.countDown();
	}

	private List<String> run(com.nokia.em.bts.coreasset.scenario.Scenario scenario) throws InterruptedException {
		events.clear();
		done = new CountDownLatch(1);
		scenario.start();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return events;
	}

	@After
	public void close() {
		MasterSupport.setSnapshotMode(false);
		bts.close();
	}

	/** createACOperation(controller, true): a busy answer is retried, then the parameters are read. */
	@Test
	public void readWithRetry() throws Exception {
		bts.answer(SendScenarioMessage.class, r -> new AckMessage(r.getId()));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("config");
		for (ConfigParam param : new ConfigParam[] { ConfigParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED, ConfigParam.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER }) {
			Element child = root.getOwnerDocument().createElement(param.getNodeName());
			child.setTextContent(param.ordinal() == 0 ? "true" : "30");
			root.appendChild(child);
		}
		bts.answer(SendScenarioMessage.class, r -> new ConfigResponseMessage(r.getId(), root));
		AcRetryScenario scenario = new AcRetryScenario(c, controller, true);
		scenario.setRetryDelay(10);
		assertEquals(List.of("read true 30"), run(scenario));
		assertEquals(2, bts.received().size());
	}

	/** Busy on every try: three retries, then 68; without retry an Ack is 68 at once; any other answer is 28. */
	@Test
	public void readErrors() throws Exception {
		for (int i = 0; i < 4; i++) {
			bts.answer(SendScenarioMessage.class, r -> new AckMessage(r.getId()));
		}
		AcRetryScenario scenario = new AcRetryScenario(c, controller, true);
		scenario.setRetryDelay(10);
		assertEquals(List.of("read failed 68"), run(scenario));
		assertEquals(4, bts.received().size());
		bts.answer(SendScenarioMessage.class, r -> new AckMessage(r.getId()));
		assertEquals(List.of("read failed 68"), run(new AcRetryScenario(c, controller, false)));
		assertEquals(List.of("read failed 28"), run(new AcRetryScenario(c, controller, false)));
		MasterSupport.setSnapshotMode(true);
		assertEquals(List.of("read failed 85"), run(new AcRetryScenario(c, controller, false)));
	}

	/** enable8021XConfig(controller, params): the parameters are sent and activated. */
	@Test
	public void activate() throws Exception {
		AcConfigParams params = new AcConfigParams(Map.of(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED, "true"));
		assertEquals(List.of("activated true"), run(new AcConfigScenario(c, controller, params)));
		assertEquals(1, bts.received().size());
		assertTrue(bts.received().get(0) instanceof CreateScenarioMessage);
	}

	/** Ack -> 68, a failed result -> its code, anything else -> 28, snapshot mode -> 85. */
	@Test
	public void activateErrors() throws Exception {
		AcConfigParams params = new AcConfigParams(Map.of());
		bts.answer(CreateScenarioMessage.class, r -> new AckMessage(r.getId()));
		bts.answer(CreateScenarioMessage.class, r -> new ResultMessage(r.getId(), false, 7, ""));
		bts.answer(CreateScenarioMessage.class, r -> new StatusMessage(r.getId(), true));
		assertEquals(List.of("activation failed 68"), run(new AcConfigScenario(c, controller, params)));
		assertEquals(List.of("activation failed 7"), run(new AcConfigScenario(c, controller, params)));
		assertEquals(List.of("activation failed 28"), run(new AcConfigScenario(c, controller, params)));
		MasterSupport.setSnapshotMode(true);
		assertEquals(List.of("activation failed 85"), run(new AcConfigScenario(c, controller, params)));
	}
}
