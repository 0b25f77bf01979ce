/*
 * Carries an integer value with a found flag, either given directly or parsed from a DOM node. The
 * node constructor starts at -1 and false and walks the direct children. It parses the trimmed
 * text of each child with the expected name when that text matches a pattern, and it rejects any
 * other non-text child.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IndexedValueMessage extends BaseMessage {

	public IndexedValueMessage(int type, int value) {
		super(type);

		found = true;
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public final boolean getFound() {
		return found;
	}

	public IndexedValueMessage(int type, Node node) throws Exception {
		super(type);
		found = false;
		value = -1;
		NodeList nodeChildren = node.getChildNodes();

		// When several children match, the last parsable one wins; text nodes between elements are
		// passed over.
		for (int i = 0; i < nodeChildren.getLength(); i++) {
			try
			{
				if (nodeChildren.item(i).getNodeName().compareTo(literals[1]) == 0) {

					Node nodeVal = nodeChildren.item(i).getFirstChild();

					if (nodeChildren.item(i).getFirstChild() != null) {
						String str = nodeVal.getNodeValue().trim();
						if (str.matches(literals[0])) {
							// Text that fits the pattern but lies outside int range makes parseInt
							// throw NumberFormatException, which propagates.
							value = Integer.parseInt(str);
							found = true;
						}
					}
				}

				else if (nodeChildren.item(i).getNodeType() != Node.TEXT_NODE) {
					// Comments, CDATA sections and unexpected elements all end construction here.
					throw new InstantiationException(literals[2]);
				}
			}
			catch(Exception e)
			{
				throw e;
			}
		}
	}

	private int value;

	private boolean found;
	
	private static final String spareText;
	private static final String[] literals;

	static {
		String[] strings = new String[3];
		spareText = decode("");
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		literals = strings;
	}

	// string constants are stored XOR-encoded with a five-character key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
