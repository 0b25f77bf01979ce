/*
 * Holds an integer code with the BaseMessage type, given directly or read from an XML DOM node.
 * The parsing constructor takes the first element in the node's owner document whose tag is
 * lookupStrings[3], trims its first child's text, and maps it to 36, 37, 62 or 71, throwing
 * InstantiationException for any other value. The static initializer fills lookupStrings before
 * any constructor can run, so the parsing path depends on it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetCodeMessage extends BaseMessage {

	private int code;

	public CoreAssetCodeMessage(int type, int code) {
		super(type);
		this.code = code;
	}

	public CoreAssetCodeMessage(int type, Node node) throws Exception {
		super(type);
		this.code = -1;
		// The search covers the entire owner document, not only the subtree under node; if no such
		// element exists, item(0) returns null and the next line throws NullPointerException.
		Document document = node.getOwnerDocument();
		NodeList nodeList = document.getElementsByTagName(lookupStrings[3]);
		// Checks run in this order and the first equal string wins; for example, text equal to
		// lookupStrings[4] but not lookupStrings[5] gives code 37.
		if ((nodeList.item(0).getFirstChild().getNodeValue().trim()).compareTo(lookupStrings[5]) == 0) {
			this.code = 36;
		} else if ((nodeList.item(0).getFirstChild().getNodeValue().trim()).compareTo(lookupStrings[4]) == 0) {
			this.code = 37;
		} else if ((nodeList.item(0).getFirstChild().getNodeValue().trim()).compareTo(lookupStrings[2]) == 0) {
			this.code = 62;
		} else if ((nodeList.item(0).getFirstChild().getNodeValue().trim()).compareTo(lookupStrings[0]) == 0) {
			this.code = 71;
		} else {
			throw new InstantiationException(lookupStrings[1]);
		}
	}

	public final int getCode() {
		return code;
	}

	private final static String labelFirst;
	private final static String labelSecond;
	private final static String labelThird;
	private final static String labelFourth;
	private final static String labelFifth;
	private final static String[] lookupStrings;

	// The strings are stored XOR-encoded with a repeating five-value key.
	static {
		String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] decodedStrings = new String[encodedStrings.length];
		for (int n = 0; n < encodedStrings.length; n++) {
			char[] stringAsChars = encodedStrings[n].toCharArray();
			for (int i = 0; i < stringAsChars.length; i++) {
				stringAsChars[i] ^= ((i % 5) == 0 ? 42 :
					((i % 5) == 1 ? 47 :
					((i % 5) == 2 ? 50 :
					((i % 5) == 3 ? 101 : 47))));
			}
			decodedStrings[n] = new String(stringAsChars).intern();
		}
		labelSecond = decodedStrings[0];
		labelFourth = decodedStrings[1];
		labelFirst = decodedStrings[2];
		labelThird = decodedStrings[3];
		labelFifth = decodedStrings[4];
		lookupStrings = new String[6];
		// Decoded entries 5 through 10 become lookupStrings[0] through lookupStrings[5]; the
		// constructor's indices refer to this shifted array.
		System.arraycopy(decodedStrings, 5, lookupStrings, 0, 6);
	}
}
