/*
 * Builds a list of BtsTestSession entries in one of two ways: a single entry from a given name, id
 * and status, or one entry per matching element in the document that owns a DOM node. On the DOM
 * path, each element with tag name lookupKeys[7] that has child nodes is scanned for name, id and
 * status children. The collected values then become a new session appended to testCases. testName,
 * testId, enabled and testEntry are reused across elements and end up holding the last entry's
 * values.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class TestCaseListMessage extends BaseMessage {

	/**
	 * Storage for complete test name with categories.
	 */
	private String testName;

	/**
	 * Storage for test test ID for test case.
	 */
	private int testId;

	/**
	 * Storage for test test status.
	 */
	private boolean enabled;

	/**
	 * Storage for list contains info of available tests.
	 */
	private final Vector testCases;

	/**
	 * Storage for test entry.
	 */
	private com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSession testEntry;

	/**
	 * Constructor
	 * 
	 * @param messageId
	 * @param testNameWithCategories
	 * @param id
	 *            number for test
	 * @param status
	 *            of test
	 */
	public TestCaseListMessage(final int messageId, final String testNameWithCategories, final int id, final boolean status) {
		super(messageId);
		testName = testNameWithCategories;
		testId = id;
		enabled = status;
		testEntry = new com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSession(testNameWithCategories, id, status);
		// The capacity of 10 is only a starting size; the Vector grows as entries are added.
		testCases = new Vector(10);
		testCases.addElement(testEntry);
	}

	/**
	 * Constructor
	 * 
	 * @param messageId
	 * @param element
	 *            for tracking starting point
	 */
	public TestCaseListMessage(final int messageId, final Node element) throws Exception {
		super(messageId);
		testId = -1;
		this.testName = TestCaseListMessage.lookupKeys[1];
		testCases = new Vector(10);
		enabled = false;
		testEntry = null;
		// The search runs over the whole owner document, not only below element, so matching
		// elements anywhere in that document are collected.
		final Document doc = element.getOwnerDocument();

		NodeList nodes = null;
		try {
			nodes = doc.getElementsByTagName(TestCaseListMessage.lookupKeys[7]);
			// With no matches the constructor returns an empty list, with testId -1, enabled false
			// and testName lookupKeys[1].
			if (nodes.getLength() == 0) {
				return;
			}
		} catch (final Exception e) {
			throw e;
		}

		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);

			// Elements without children are skipped and add no entry.
			if (node.hasChildNodes()) {
				final NodeList children = node.getChildNodes();
				// The fields are reset for each element so that values from the previous test case
				// do not carry over. A missing name, id or status child leaves lookupKeys[5], -1
				// or false.
				testEntry = null;
				testId = -1;
				enabled = false;
				testName = TestCaseListMessage.lookupKeys[5];

				for (int j = 0; j < children.getLength(); j++) {
					final Node child = children.item(j);

					try {

						// When a child name repeats within one element, the later child overwrites
						// the earlier value.
						if (child.getNodeName().equals(TestCaseListMessage.lookupKeys[4])) {
							testName = child.getFirstChild().getNodeValue().trim();
						} else if (child.getNodeName().equals(TestCaseListMessage.lookupKeys[2])) {
							// A non-numeric id throws NumberFormatException out of the
							// constructor. A name, id or status child with no first child throws
							// NullPointerException. Either way, one bad element aborts the whole
							// list.
							testId = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
						} else if (child.getNodeName().equals(TestCaseListMessage.lookupKeys[3])) {
							// The status text is trimmed and compared ignoring case. A value
							// matching neither lookupKeys[6] nor lookupKeys[0] leaves enabled as
							// it was.
							if (child.getFirstChild().getNodeValue().trim().equalsIgnoreCase(TestCaseListMessage.lookupKeys[6])) {
								enabled = true;
							} else if (child.getFirstChild().getNodeValue().trim().equalsIgnoreCase(TestCaseListMessage.lookupKeys[0])) {
								enabled = false;
							}
						}

					} catch (final Exception ex) {
						throw ex;
					}
				}
				// Each element with children yields exactly one session, added in the order
				// getElementsByTagName returns them.
				testEntry = new com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSession(testName, testId, enabled);

				testCases.addElement(testEntry);

			} // end if node has child nodes
		}

	}

	private static final String lookupKeyA;
	private static final String lookupKeyB;
	private static final String lookupKeyC;
	private static final String lookupKeyD;
	private static final String lookupKeyE;
	private static final String lookupKeyF;
	private static final String[] lookupKeys;

	static {
		lookupKeyF = decode("");
		lookupKeyC = decode("");
		lookupKeyB = decode("");
		lookupKeyA = decode("");
		lookupKeyD = decode("");
		lookupKeyE = decode("");
		lookupKeys = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	/**
	 * Restores an encoded string constant by XOR with a repeating five-value key.
	 */
	private static String decode(final String text) {
		final char[] charArray = text.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final int key;
			// Index 10 returns to slot 0 and key 60, and index 12 uses slot 2 and key 85.
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 7;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		return new String(charArray).intern();
	}
	
	/**
	 * @return the testCases
	 */
	public Vector getTestCases() {
		// The Vector is raw, and its elements are BtsTestSession objects, so callers must cast
		// them. This returns the internal Vector itself, so changing it changes this message's
		// list.
		return testCases;
	}

}
