/*
 * Keeps a result code for a transaction, set directly or parsed from an XML DOM message. Parsing
 * looks up elements by a tag name from MESSAGE_TEXTS, trims the first one's text and turns it into
 * a fixed integer code, which getResultCode exposes. MESSAGE_TEXTS is built by decode in the
 * static initializer, which class loading runs before either constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessageTwo extends BaseMessage {
	private int resultCode;
	
	private static final String[] MESSAGE_TEXTS;
	private static final String FIRST_DECODED_TEXT;
	private static final String SECOND_DECODED_TEXT;
	private static final String FOURTH_DECODED_TEXT;
	private static final String FIFTH_DECODED_TEXT;
	private static final String THIRD_DECODED_TEXT;
	
	public CoreAssetStatusMessageTwo(int transactionId, int resultCode) {
		super(transactionId);
		this.resultCode = resultCode;
	}
	
	/**
	 * The lookup covers the entire owner document rather than messageNode alone, and only the
	 * first element tagged MESSAGE_TEXTS[4] is read.
	 */
	public CoreAssetStatusMessageTwo(int transactionId, Node messageNode) throws Exception {
		super(transactionId);
		// Kept when that element is childless or its text matches none of the four entries.
		resultCode = -1;
		
		Document doc = messageNode.getOwnerDocument();
		NodeList childNodes = doc.getElementsByTagName(MESSAGE_TEXTS[4]);
		
		// No element gives 34. Matching order differs from the sibling class: entries 0, 3, 2, 1
		// give 29, 30, 31, 50, and each comparison needs exact equality.
		if (childNodes.getLength() == 0)
			resultCode = 34;
		else if (!childNodes.item(0).hasChildNodes())
			resultCode = -1;
		else if (childNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(MESSAGE_TEXTS[0]) == 0)
			resultCode = 29;
		else if (childNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(MESSAGE_TEXTS[3]) == 0)
			resultCode = 30;
		else if (childNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(MESSAGE_TEXTS[2]) == 0)
			resultCode = 31;
		else if (childNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(MESSAGE_TEXTS[1]) == 0)
			resultCode = 50;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	// Reverses the XOR string obfuscation.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key cycles with period five: index 6 uses 6 % 5 = 1, so key 103. Applying the
			// same XOR again undoes it.
			switch (index % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 82;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
	
	static {
		FIRST_DECODED_TEXT = decode("");
		SECOND_DECODED_TEXT = decode("");
		THIRD_DECODED_TEXT = decode("");
		FOURTH_DECODED_TEXT = decode("");
		FIFTH_DECODED_TEXT = decode("");
		String[] texts = new String[5];
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		texts[3] = decode("");
		texts[4] = decode("");
		MESSAGE_TEXTS = texts;
	}
}
