/*
 * Turns a result telegram into a numeric status code. The constructor looks up result elements by
 * name across the node's whole owner document, trims the text of the first one's first child, and
 * maps four known literals to 36, 86, 68 or 146. Any other text, no matching element, or an
 * element without children leaves the code at -1, which getStatusCode returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage2 extends BaseMessage {

	private static final String spareText;
	private static final String extraText;
	private static final String auxText;
	private static final String otherText;
	private static final String unusedText;
	private static final String[] literals;

	static {
		String[] strings = new String[5];
		spareText = decode("");
		otherText = decode("");
		extraText = decode("");
		auxText = decode("");
		unusedText = decode("");
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		literals = strings;
	}

	// string constants are stored XOR-encoded with a five-character key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CoreAssetStatusMessage2(int messageType, Node resultNode) throws Exception {
		super(messageType);
		statusCode = -1;

		// The search covers the entire owning document, not only resultNode's subtree, and only
		// item 0 is read.
		NodeList resultNodeChild = resultNode.getOwnerDocument().getElementsByTagName(literals[2]);
		try
		{
			if (resultNodeChild.getLength() > 0) {
				if (resultNodeChild
						.item(0).hasChildNodes()) {
					// If that first child has no node value, as with a nested element, trim throws
					// NullPointerException, which both catches pass on unchanged.
					String resultStr = resultNodeChild
							.item(0).getFirstChild()
							.getNodeValue().trim();
					try {
						if (resultStr.equals(literals[1])) {
							statusCode = 36;
						} else if (resultStr.equals(literals[3])) {
							statusCode = 86;
						} else if (resultStr.equals(literals[0])) {
							statusCode = 68;
						} else if (resultStr.equals(literals[4])) {
							statusCode = 146;
						}
					} catch (Exception e) {
						
						throw e;
					}
				}
			}
		}
		catch(Exception e)
		{
			
			throw e;
		}

	}

	public int getStatusCode() {
		return statusCode;
	}

	private int statusCode;
}
