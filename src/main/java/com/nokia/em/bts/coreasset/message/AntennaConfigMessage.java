/*
 * Wraps an antenna configuration telegram. The constructor reads the direct children of a DOM node
 * into an AntennaSetting that the message owns: one child's text becomes the parameter and another
 * child's value becomes the label. getType maps that parameter, ignoring case, to 36, 37 or -1.
 * isValid accepts the message only when the type is 37 and the label is present and differs from
 * one fixed literal.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaSetting;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaConfigMessage extends BaseMessage {

	private static final String spareText;
	private static final String extraText;
	static final String sharedText;
	static final String commonText;
	private static final String[] literals;
	static {
		String[] strings = new String[5];
		commonText = decode("");
		sharedText = decode("");
		extraText = decode("");
		spareText = decode("");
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
				key = 57;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public AntennaConfigMessage(int messageType, Node telegramRaw) throws Exception {
		super(messageType);
		// The antennaSettings initializer runs after super and before this loop, so the setters
		// never see null. Later matching children overwrite earlier ones, and children that match
		// neither name are ignored.
		NodeList setupList = telegramRaw.getChildNodes();
		for (int i = 0; i < setupList.getLength(); i++) {
			Node currentNode = setupList.item(i);
			if (currentNode != null) {
				try
				{
					if (currentNode.getNodeName().equals(literals[0])) {
						antennaSettings.setParameter(currentNode.getTextContent());
					}
					else if (currentNode.getNodeName().equals(literals[1])) {
						antennaSettings
								.setLabel(XmlTool.readValue(currentNode));
					}
				}
				catch(Exception e)
				{
					throw e; 
				}
 
			}
		}
	}

	public AntennaSetting getAntennaSettings() {
		return antennaSettings;
	}

	public boolean isValid() {
		if (getType() == 37) {					
			if (antennaSettings.getLabel() != null){						
				if((!literals[4].equals(antennaSettings.getLabel())  )){					
					return true;
				}
			}		
		}

		return false;
	}

	public int getType() {
		int typ = -1;
		if (literals[2].equalsIgnoreCase(antennaSettings.getParameter())) { //$NON-NLS-1$ //$NON-NLS-2$
			typ = 36;
		}

		// This check runs second, so it wins if both literals match the parameter; a null
		// parameter matches neither and leaves -1.
		if (literals[3].equalsIgnoreCase(antennaSettings.getParameter())) { //$NON-NLS-1$ //$NON-NLS-2$
			typ = 37;
		}
		return typ;
	}

	public String getLabel() {
		return antennaSettings.getLabel();
	}

	private AntennaSetting antennaSettings = new AntennaSetting();
}
