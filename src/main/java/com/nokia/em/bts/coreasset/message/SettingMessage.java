/*
 * Builds a setting message from an XML node by scanning only its direct children, not the whole
 * document. Each child named lookupStrings[2] that has a first child sets enabled to false and
 * maps its trimmed text to a typeCode from 27 to 31. Later matching children overwrite earlier
 * ones. With no such child, enabled stays true and typeCode stays -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SettingMessage extends BaseMessage {

	public SettingMessage(int type, Node node) throws Exception {
		super(type);

		NodeList nodes = node.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeName().compareTo(lookupStrings[2]) == 0) {
				if (nodes.item(i).getFirstChild() != null) {
					// The flag is cleared whenever the element has content, even when the text
					// matches none of the five strings and typeCode is left unchanged.
					this.enabled = false;
					String value = nodes.item(i).getFirstChild().getNodeValue()
							.trim();
					if (value.compareTo(lookupStrings[1]) == 0) {
						this.typeCode = 27;
					} else if (value.compareTo(lookupStrings[0]) == 0) {
						this.typeCode = 28;
					} else if (value.compareTo(lookupStrings[4]) == 0) {
						this.typeCode = 29;
					} else if (value.compareTo(lookupStrings[3]) == 0) {
						this.typeCode = 30;
					} else if (value.compareTo(lookupStrings[5]) == 0) {
						this.typeCode = 31;
					}
				}
			}
		}
	}

	/**
	 * Field initializers run after super(type) but before the rest of the constructor body, so
	 * these defaults are in place when the loop starts.
	 */
	private boolean enabled = true;

	private int typeCode = -1;

	public boolean getEnabled() {
		return enabled;
	}

	public int getTypeCode() {
		return typeCode;
	}

	private final static String labelFirst;
	private final static String labelSecond;
	private final static String labelThird;
	private final static String labelFourth;
	private final static String labelFifth;
	private final static String labelSixth;
	private final static String[] lookupStrings;

	// The strings are stored XOR-encoded with a repeating five-value key.
	static {
		String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decodedStrings = new String[encodedStrings.length];
		for (int n = 0; n < encodedStrings.length; n++) {
			char[] stringAsChars = encodedStrings[n].toCharArray();
			for (int i = 0; i < stringAsChars.length; i++) {
				stringAsChars[i] ^= ((i % 5) == 0 ? 2 :
					((i % 5) == 1 ? 127 :
					((i % 5) == 2 ? 106 :
					((i % 5) == 3 ? 109 : 35))));
			}
			decodedStrings[n] = new String(stringAsChars).intern();
		}
		labelFourth = decodedStrings[0];
		labelSixth = decodedStrings[1];
		labelFifth = decodedStrings[2];
		labelSecond = decodedStrings[3];
		labelFirst = decodedStrings[4];
		labelThird = decodedStrings[5];
		lookupStrings = new String[6];
		// Decoded entries 6 to 11 become lookupStrings[0] to lookupStrings[5].
		System.arraycopy(decodedStrings, 6, lookupStrings, 0, 6);
	}
}
