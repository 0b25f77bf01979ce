/*
 * Holds a status code with the BaseMessage type, given directly or read from the first element in
 * the node's owner document whose tag is lookupStrings[2]. A missing element, or one without
 * children, gives code 28. Child text equal to lookupStrings[1] or lookupStrings[0] gives 36 or
 * 37.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends BaseMessage {

	private int code;

	public CoreAssetStatusMessage(int type, int code) {
		super(type);
		this.code = code;
	}

	public CoreAssetStatusMessage(int type, Node node) throws Exception {
		super(type);
		Document document = node.getOwnerDocument();
		NodeList nodeList = document.getElementsByTagName(lookupStrings[2]);
		// Unlike CoreAssetCodeMessage, an absent element is allowed here: getLength is checked
		// before item(0) is used.
		if (nodeList.getLength() > 0) {
			if (nodeList.item(0).hasChildNodes()) {
				String value = nodeList.item(0).getFirstChild().getNodeValue()
						.trim();
				// Text that matches neither string leaves code at its int default of 0, unlike the
				// missing-element cases, which set 28.
				if (value.compareTo(lookupStrings[1]) == 0) {
					this.code = 36;
				} else if (value.compareTo(lookupStrings[0]) == 0) {
					this.code = 37;
				}
			} else {
				this.code = 28;
			}
		} else {
			this.code = 28;
		}
	}

	public int getCode() {
		return code;
	}

	private final static String labelFirst;
	private final static String labelSecond;
	private final static String labelThird;
	private final static String[] lookupStrings;

	// The strings are stored XOR-encoded with a repeating five-value key.
	static {
		String[] encodedStrings = { "", "", "", "", "", "" };
		String[] decodedStrings = new String[encodedStrings.length];
		for (int n = 0; n < encodedStrings.length; n++) {
			char[] stringAsChars = encodedStrings[n].toCharArray();
			for (int i = 0; i < stringAsChars.length; i++) {
				stringAsChars[i] ^= ((i % 5) == 0 ? 114 :
					((i % 5) == 1 ? 31 :
					((i % 5) == 2 ? 87 :
					((i % 5) == 3 ? 95 : 59))));
			}
			decodedStrings[n] = new String(stringAsChars).intern();
		}
		labelSecond = decodedStrings[0];
		labelThird = decodedStrings[1];
		labelFirst = decodedStrings[2];
		lookupStrings = new String[3];
		// Decoded entries 3 to 5 become lookupStrings[0] to lookupStrings[2], the only decoded
		// values the constructor reads.
		System.arraycopy(decodedStrings, 3, lookupStrings, 0, 3);
	}
}
