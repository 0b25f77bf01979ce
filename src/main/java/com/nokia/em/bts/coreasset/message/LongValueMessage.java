/*
 * Holds one long value, given directly or parsed from the text of a child of a DOM node whose name
 * matches lookupKeys[1]. The static block prepares tagName and lookupKeys through decode before
 * either constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class LongValueMessage extends BaseMessage {

	private static final String tagName;
	private long value;
	private static final String[] lookupKeys;
	
	
	public LongValueMessage(final int messageId, final long value) {
		super(messageId);
		this.value = value;
	}

	/**
	 * Constructor
	 *
	 * @param messageId
	 * @param element
	 *            for tracking starting point
	 */
	public LongValueMessage(final int messageId, final Node element) throws Exception {
		super(messageId);

		String text = LongValueMessage.lookupKeys[0];
		// getValue returns -1 when no matching child with content is found.
		value = -1;

		final NodeList nodes = element.getChildNodes();

		// Each matching child overwrites value, so when a name repeats the last one wins.
		for (int i = 0; i < nodes.getLength(); i++) {

			// Skip empty elements.
			if (nodes.item(i).getFirstChild() == null) {
				// A child with no first child is skipped, so it can neither set value nor raise an
				// error.
				continue;
			}

			if (nodes.item(i).getNodeName().equals(LongValueMessage.lookupKeys[1])) {
				try {
					// Check that value is numeric.
					text = nodes.item(i).getFirstChild().getNodeValue().trim();
					value = Long.parseLong(text);
				} catch (final Exception e) {
					// Any failure, such as NumberFormatException for "12a" or for a number beyond
					// the long range, becomes a plain Exception whose message puts text between
					// lookupKeys[3] and lookupKeys[2]. If the failure happens before text is
					// reassigned, the message shows the earlier text.
					throw new Exception(LongValueMessage.lookupKeys[3] + text + LongValueMessage.lookupKeys[2]);
				}
			}
		}

	}

	public final long getValue() {
		return value;
	}

	static {
		tagName = decode("");
		lookupKeys = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Restores an encoded string constant by XOR with a repeating five-value key.
	 */
	private static String decode(final String text) {
		final char[] charArray = text.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final int key;
			switch (i % 5) {
			// Index 4 falls to the default branch and uses key 126, and index 5 starts the cycle
			// again with 42.
			case 0:
				key = 42;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 126;
				break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		return new String(charArray).intern();
	}

}
