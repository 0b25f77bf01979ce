/*
 * Turns a DOM element into a message that holds its text content plus a compression type and an
 * encoding chosen from two of its attributes; the getters return what the constructor stored.
 * Attribute names and the values compared against come from lookupKeys, which the static block
 * builds once through decode when the class is initialised, before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.CompressionType;
import com.nokia.em.bts.rp.master.message.BtsMessage.EncodingType;

public class CompressedTextMessage extends BaseMessage {
	public CompressedTextMessage(final int messageId, final Node element) {
		super(messageId);

		text = element.getTextContent();
		// The cast requires an Element node. The attribute named by lookupKeys[4] selects
		// compression, and the one named by lookupKeys[0] selects encoding.
		final String compressionName = ((Element) element).getAttribute(CompressedTextMessage.lookupKeys[4]);

		// BZIP is tested before GZIP, and a value matching neither keeps the NONE default set at
		// the field.
		if (compressionName.equals(CompressedTextMessage.lookupKeys[2])) {
			compression = CompressionType.BZIP;
		} else if (compressionName.equals(CompressedTextMessage.lookupKeys[1])) {
			compression = CompressionType.GZIP;
		}

		final String encodingName = ((Element) element).getAttribute(CompressedTextMessage.lookupKeys[0]);

		// Only one encoding value is recognised, and BASE64 is also the field default, so any
		// other value leaves the field unchanged.
		if (encodingName.equals(CompressedTextMessage.lookupKeys[3])) {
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
		lookupKeyB = decode("");
		lookupKeyD = decode("");
		lookupKeyC = decode("");
		lookupKeyA = decode("");
		lookupKeys = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Restores an encoded string constant by XOR with a repeating five-value key.
	 */
	private static String decode(final String encoded) {
		final char[] charArray = encoded.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final int key;
			// With this table, index 6 uses slot 6 % 5 = 1 and key 100. intern makes equal results
			// share one String instance.
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 62;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		return new String(charArray).intern();
	}
}
