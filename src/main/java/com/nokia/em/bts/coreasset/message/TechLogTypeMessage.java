/*
 * Holds one integer type code for a message, either given directly or parsed from an XML node. The
 * XML constructor scans the node's children, maps the trimmed text of each element named
 * stringTable[0] to one of seven codes, and throws InstantiationException on any other non-text
 * child. All names and accepted values come from stringTable, which the static initializer fills
 * when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class TechLogTypeMessage extends BaseMessage
{
	private static final String[] stringTable;
	private static String keyOne;
	private static String keyTwo;
	private static String keyThree;
	private static String keyFour;
	private static String keyFive;
	private static String keySix;
	private static String keySeven;
	private static String keyEight;

	/**
	 * Value returned by getType; stays -1 after XML parsing when no child carried a recognized
	 * value.
	 */
	private int type;
	
	public TechLogTypeMessage(int messageId, int type)
	{
		super(messageId);
		this.type = type;
	}

	/**
	 * Children are read in order and each match overwrites type, so the last recognized value
	 * wins; unrecognized text leaves the previous value in place.
	 */
	public TechLogTypeMessage(int messageId, Node xmlNode) throws Exception
	{
		super(messageId);
		this.type = -1;
		NodeList list = xmlNode.getChildNodes();

		for(int i = 0; i < list.getLength(); i++) {
            // Because of the first-child check, an element with the expected name but no content
            // falls to the else branch and, not being text, causes the throw.
            if(list.item(i).getNodeName().compareTo(stringTable[0]) == 0 && list.item(i).getFirstChild() != null) {
                String nodeValue = list.item(i).getFirstChild().getNodeValue().trim();

                // Compares with table entries 4, 8, 7, 1, 3, 2 and 6 and assigns 0x24, 0x4d, 0x4f,
                // 0x50, 0x52, 0x53 or 0x8b in that order; for example, text equal to
                // stringTable[3] gives 0x52.
                if(nodeValue.compareTo(stringTable[4]) == 0) {
                    type = 0x24;
                }
                else
                if(nodeValue.compareTo(stringTable[8]) == 0) {
                    type = 0x4d;
                }
                else
                if(nodeValue.compareTo(stringTable[7]) == 0) {
                    type = 0x4f;
                }
                else
                if(nodeValue.compareTo(stringTable[1]) == 0) {
                    type = 0x50;
                }
                else
                if(nodeValue.compareTo(stringTable[3]) == 0) {
                    type = 0x52;
                }
                else
                if(nodeValue.compareTo(stringTable[2]) == 0) {
                    type = 0x53;
                }
                else
                if(nodeValue.compareTo(stringTable[6]) == 0) {
                    type = 0x8b;
                }
            }
            else
            if(list.item(i).getNodeType() != Node.TEXT_NODE) {
                throw new InstantiationException(stringTable[5]);
            }
        }
    }
	
	public final int getType() {
		return type;
	}

	// decodes the string constants of this class
	static
	{
        // Starts at 8, so the first eight passes fill keyFour, keyThree, keySix, keyOne, keyTwo,
        // keyEight, keyFive and keySeven before any table slot.
        int keyIndex = 8;
        int index = 0;
        String[] encryptedStrings = new String[9];
        String encryptedString = "";

		XLOOP:
        while(true) {
            char[] tempCharArray = encryptedString.toCharArray();
            int len = tempCharArray.length;
            int k = 0;

            while (len > k) {
                // Position modulo 5 picks one of five XOR values, so the pattern repeats every
                // five characters.
                int m = k % 5;

                switch (m) {
                    case 0: { m = 0x7A; break; }
                    case 1: { m = 0x59; break; }
                    case 2: { m = 0x6E; break; }
                    case 3: { m = 0x5B; break; }
                    default:
                        m = 0x3;
                        break;
                }

                tempCharArray[k] = (char) (tempCharArray[k] ^ m);
                k++;
            }

            String decryptedString = new String(tempCharArray).intern();

            switch (keyIndex) {
	            case 8: {
	                keyFour = decryptedString;
	                encryptedString = "";
	                keyIndex = 9;
	                break;
	            }
	            case 9: {
	                keyThree = decryptedString;
	                encryptedString = "";
	                keyIndex = 10;
	                break;
	            }
	            case 10: {
	                keySix = decryptedString;
	                encryptedString = "";
	                keyIndex = 11;
	                break;
	            }
	            case 11: {
	                keyOne = decryptedString;
	                encryptedString = "";
	                keyIndex = 12;
	                break;
	            }
	            case 12: {
	                keyTwo = decryptedString;
	                encryptedString = "";
	                keyIndex = 13;
	                break;
	            }
	            case 13: {
	                keyEight = decryptedString;
	                encryptedString = "";
	                keyIndex = 14;
	                break;
	            }
	            case 14: {
	                keyFive = decryptedString;
	                encryptedString = "";
	                keyIndex = 15;
	                break;
	            }
	            case 15: {
	                keySeven = decryptedString;
	                encryptedString = "";
	                keyIndex = -1;
	                break;
	            }
	            case 0:
	            case 1:
	            case 2:
	            case 3:
	            case 4:
	            case 5:
	            case 6: {
	                encryptedStrings[index] = decryptedString;
	                index++;
	                encryptedString = "";
	                keyIndex++;
	                break;
	            }
	            case 7: {
	                encryptedStrings[index] = decryptedString;
	                break XLOOP;
	            }
	            
	            // Entered once, when case 15 leaves -1: writes slot 0, then cases 0 to 6 write
	            // slots 1 to 7 and case 7 writes slot 8, filling all nine slots.
	            default: {
	                encryptedStrings[index] = decryptedString;
	                index = 1;
	                encryptedString = "";
	                keyIndex = 0;
	                break;
	            }
            }
        }

        // The XML constructor indexes this table, which is complete once class initialization has
        // finished.
        stringTable = encryptedStrings;
    }
}
