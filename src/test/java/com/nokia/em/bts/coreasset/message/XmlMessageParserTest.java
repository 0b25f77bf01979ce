/*
 * Checks how the connection turns XML text from the BtsStandIn into message objects. The root
 * element name picks the message class, attributes and child elements fill its fields, and the
 * reply goes to the scenario id of the request. Unknown element names, and message types that only
 * go out to the BTS, give no message. In that case receiveFromBTS waits out its timeout and
 * returns null.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class XmlMessageParserTest {

	private BTSConnectionImpl connection;

	@Before
	public void connect() {
		connection = (BTSConnectionImpl) CoreAssetFactory.createConnection();
	}

	@After
	public void close() {
		connection.getBts().close();
	}

	@Test
	public void xmlReplyBecomesTheMessageOfItsName() {
		// The reply is given as raw XML text, not as a message object, so it passes through the
		// connection's parser.
		connection.getBts().answer(ScenarioStartRequest.class, r -> "<CommandResponse duration='120'><code>34</code>"
				+ "<fileInfo host='bts' port='2121'><fileName>entries.xml</fileName></fileInfo></CommandResponse>");
		int scenarioId = connection.createScenario();
		connection.sendToBTS(new ScenarioStartRequest(scenarioId, "cabinet"));

		BtsMessage reply = connection.receiveFromBTS(scenarioId, 2000L);
		assertTrue(reply instanceof CommandResponse);
		CommandResponse response = (CommandResponse) reply;
		// The id comes from the scenario the request used, since the XML carries none.
		assertEquals(scenarioId, response.getId());
		assertEquals(34, response.getResultCode());
		assertEquals(120L, response.getDuration());
		assertEquals("bts", response.getFileInfo().getHost());
		assertEquals(2121, response.getFileInfo().getPort());
		assertEquals("entries.xml", response.getFileInfo().getFileName());
	}

	@Test
	public void unknownOrOutgoingElementGivesNoMessage() {
		connection.getBts().answer(StopMessage.class, r -> "<NoSuchReply><code>34</code></NoSuchReply>");
		connection.getBts().answer(AbortMessage.class, r -> "<TypeNameMessage/>");
		int scenarioId = connection.createScenario();
		connection.sendToBTS(new StopMessage(scenarioId));
		connection.sendToBTS(new AbortMessage(scenarioId));

		// Neither reply yields a message, so the full 300 ms pass and null is returned.
		assertNull(connection.receiveFromBTS(scenarioId, 300L));
	}

	@Test
	public void compressedMessagesKeepTheTextOfTheirElement() {
		connection.getBts().answer(StopMessage.class, r -> "<CompressedDataMessage>QUJD</CompressedDataMessage>",
				r -> "<CompressedTextMessage>eJwLAQ==</CompressedTextMessage>");
		int scenarioId = connection.createScenario();
		connection.sendToBTS(new StopMessage(scenarioId));

		// Each message keeps its element text verbatim. Two replies registered for one request
		// arrive in the order given.
		assertEquals("QUJD", ((CompressedDataMessage) connection.receiveFromBTS(scenarioId, 2000L)).getText());
		assertEquals("eJwLAQ==", ((CompressedTextMessage) connection.receiveFromBTS(scenarioId, 2000L)).getText());
	}
}
