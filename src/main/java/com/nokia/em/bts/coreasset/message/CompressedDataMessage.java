/*
 * Wraps a DOM element as a message. The constructor keeps the element's text content and reads two
 * attributes, whose names come from the lookupKeys table, to set a compression type and an
 * encoding that callers read back through the getters. The static block fills lookupKeys through
 * decode when the class is initialised, so the table is ready before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.CompressionType;
import com.nokia.em.bts.rp.master.message.BtsMessage.EncodingType;

public class CompressedDataMessage extends BaseMessage {

	public CompressedDataMessage(final int messageId, final Node element) {
		super(messageId);

		text = element.getTextContent();
		// The node must really be an Element; any other Node kind fails at this cast with a
		// ClassCastException.
		final String compressionName = ((Element) element).getAttribute(CompressedDataMessage.lookupKeys[3]);

		// Matching is exact and case-sensitive, and a value that matches neither key leaves
		// compression at the NONE field default.
		if (compressionName.equals(CompressedDataMessage.lookupKeys[2])) {
			compression = CompressionType.BZIP;
		} else if (compressionName.equals(CompressedDataMessage.lookupKeys[0])) {
			compression = CompressionType.GZIP;
		}

		final String encodingName = ((Element) element).getAttribute(CompressedDataMessage.lookupKeys[1]);

		// The encoding field starts as BASE64, and a match here sets that same value again.
		if (encodingName.equals(CompressedDataMessage.lookupKeys[4])) {
			encoding = EncodingType.BASE64;
		}
	}

	public String getText() {
		return text;
	}

	public CompressionType getCompression() {
		return compression;
	}

	public EncodingType getEncoding() {
		return encoding;
	}

	private String text;
	private CompressionType compression = CompressionType.NONE;
	private EncodingType encoding = EncodingType.BASE64;

	private static final String lookupKeyA;
	private static final String lookupKeyB;
	private static final String lookupKeyC;
	private static final String lookupKeyD;
	private static final String lookupKeyE;
	private static final String[] lookupKeys;
	static {
		lookupKeyE = decode("");
		lookupKeyC = decode("");
		lookupKeyA = decode("");
		lookupKeyB = decode("");
		lookupKeyD = decode("");
		lookupKeys = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Restores an encoded string constant by XOR with a repeating five-value key.
	 */
	private static String decode(final String encoded) {
		final char[] charArray = encoded.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final int key;
			// The key slot cycles with the character index, so index 7 takes slot 7 % 5 = 2 and is
			// XORed with 58. XOR with the same key twice gives back the input char, so
			// decode(decode(s)) equals s.
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 114;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		return new String(charArray).intern();
	}
}
