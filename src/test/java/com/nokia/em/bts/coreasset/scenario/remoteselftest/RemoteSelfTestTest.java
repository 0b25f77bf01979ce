/*
 * Checks the remote self-test scenarios with an Events helper that supplies the BtsStandIn, the
 * factory and recording listeners, and whose await waits for a named call with its arguments. Each
 * test scripts how the BtsStandIn answers the start or self-test request. It then waits for the
 * listener outcome: completion, an error index or a reported status.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import static org.junit.Assert.assertNotNull;

import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CellListMessage;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.SelfTestRequestMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.Events;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class RemoteSelfTestTest {

	private final Events events = new Events();
	private final BtsStandIn bts = events.bts;

	@Test
	public void selfTestStartsAndFailsAsRefusedOrAcknowledged() throws Exception {
		TestListener listener = events.of(TestListener.class);
		// CommandResponse 34 completes the self-test. 103 gives onError with 0, and an Ack gives
		// onError with 1; the Ack case also passes no serial.
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 34, 0, null));
		events.factory().createRemoteSelfTest(listener, "serial").start();
		events.await("onComplete");
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 103, 0, null));
		events.factory().createRemoteSelfTest(listener, "serial").start();
		events.await("onError [0]");
		bts.answer(ScenarioStartRequest.class, r -> new AckMessage(r.getId()));
		events.factory().createRemoteSelfTest(listener, null).start();
		events.await("onError [1]");
	}

	@Test
	public void selfTestFailsOnAnotherCode() throws Exception {
		// Code 17 ends the same way as 103, with onError 0.
		bts.answer(ScenarioStartRequest.class, r -> new CommandResponse(r.getId(), 17, 0, null));
		events.factory().createRemoteSelfTest(events.of(TestListener.class), "serial").start();
		events.await("onError [0]");
	}

	@Test
	public void selfTestResultAckAndEmptyCellList() throws Exception {
		ResultReporter reporter = events.of(ResultReporter.class);
		// An Ack to the self-test request reports status 1, while a cell list reports 3.
		bts.answer(SelfTestRequestMessage.class, r -> new AckMessage(r.getId()));
		events.factory().createRemoteSelfTest(reporter).start();
		events.await("reportStatus [1]");
		// cell entries are read under hidden tags, so a list from the BTS is always empty here
		bts.answer(SelfTestRequestMessage.class, r -> new CellListMessage(r.getId(), xml("<cells><cell/></cells>")));
		events.factory().createRemoteSelfTest(reporter).start();
		events.await("reportStatus [3]");
	}

	@Test
	public void selfTestDefinitionIsSentToTheBts() throws Exception {
		// The definition is built from the children of a parsed element, and the BTS should
		// receive it as BuildSettings.
		SelfTestConfig config = new SelfTestConfig(xml("<selftest><step/></selftest>").getChildNodes());
		events.factory().createRemoteSelfTest(config).start();
		// Polls every 20 ms, at most 250 times (about five seconds), because no listener signals
		// this scenario's completion.
		for (int i = 0; i < 250 && bts.last(BuildSettings.class) == null; i++) {
			Thread.sleep(20);
		}
		assertNotNull(bts.last(BuildSettings.class));
	}

	/**
	 * Parses the text with default XML settings and returns the root element. Any parse error
	 * becomes an IllegalStateException, so callers need no checked exception.
	 */
	private static org.w3c.dom.Element xml(String text) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(text.getBytes())).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
