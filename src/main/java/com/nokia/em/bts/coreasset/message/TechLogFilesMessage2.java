/*
 * Parses an XML node whose children each describe a log file into a list of TechLogFileEntry
 * objects, pairing each file name with an integer type code, and answers whether those codes
 * include or exclude the code 0x24. The constructor walks each child, reads a name element and a
 * type element, and converts the type text through the static knownTypeCodes map. Only children
 * that yield both values become entries. Element names, log text and accepted type strings all
 * come from stringTable, which the static initializer fills before buildTypeMap reads it, so that
 * order must hold.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFilesMessage2 extends BaseMessage
{
	/**
	 * Entries in the order their XML children appear; a repeated file name adds another entry
	 * here.
	 */
	private List<TechLogFileEntry> logFiles = new ArrayList<TechLogFileEntry>();
	private static final String[] stringTable;
	/**
	 * Maps type text from the XML to codes; it is built once and is unmodifiable, and get returns
	 * null for text outside its four keys.
	 */
	private static final Map<String, Integer> knownTypeCodes;
	private static String lookupKeyOne;
	private static String lookupKeyTwo;
	private static String lookupKeyThree;
	private static String lookupKeyFour;
	private static String lookupKeyFive;
	private static String lookupKeySix;
	
    /**
     * Per-child scratch value for the constructor; -1 means no type has been read yet.
     */
    private int lastType;
    
	private Logger logger;
	/**
	 * File name to type code, filled alongside logFiles and read by both checks below; a repeated
	 * file name overwrites the earlier code, so this map can hold fewer keys than logFiles has
	 * entries.
	 */
	private Map<String, Integer> typeCodes = new HashMap<String, Integer>();

	public TechLogFilesMessage2(int messageId, Node xmlNode) throws Exception
	{
		super(messageId);

		this.logger = Logger.getLogger(this.getClass());

		setFilter(XmlTool.getFilter(xmlNode));

		NodeList list = xmlNode.getChildNodes();

		// Each child has its own try, so an exception is logged and only that child is skipped;
		// text children have no element children, leave logFile null and add nothing.
		for (int i = 0; i < list.getLength(); i++) {
			try {
				String logFile = null;
				Node node = list.item(i);
				NodeList nodeElements = node.getChildNodes();

				// the type only counts for the entry it was read from
				lastType = -1;

				for (int j = 0; j < nodeElements.getLength(); j++) {
					Node nodeElement = nodeElements.item(j);

		// Element can have multiple children. 
					if(nodeElement.hasChildNodes()) {
					// get importants child fields
						if(nodeElement.getNodeName().equals(stringTable[2])) {
							logFile = nodeElement.getFirstChild().getNodeValue().trim();
						}
						else
						if(nodeElement.getNodeName().equals(stringTable[4])) {
							// Unknown type text makes lookupType throw when it unboxes null, and
							// the catch below logs it and skips this child.
							lastType = lookupType(nodeElement);
						}
						else {
							logger.error(stringTable[3] + nodeElement.getNodeName());
						}
					}
				}

				// A child missing either element is dropped without any log line.
				if(logFile != null && lastType != -1) {
				    logger.trace(stringTable[0] + logFile + stringTable[5] + lastType);
		
				    typeCodes.put(logFile, lastType);
					logFiles.add(new TechLogFileEntry(logFile, lastType));
                }
			} catch (Exception ex) {
				logger.error(stringTable[1], ex);
			}
		}
	}
	
	public List<TechLogFileEntry> getLogFiles() {
		return logFiles;
	}
	
	/**
	 * True when there are no entries or any stored code differs from 0x24; codes {0x24, 0x25} give
	 * true, {0x24} alone falls through to false.
	 */
	public boolean hasNonStandardEntry()
	{
		if(logFiles.isEmpty()) {
			return true;
		}

		Iterator<String> keys = typeCodes.keySet().iterator();

		while(keys.hasNext()) {
			String key = keys.next();

			int tech = typeCodes.get(key);

			if(tech != 0x24) {
				return true;
			}
        }
 
		return false;
   }

	/**
	 * True when there are no entries or no stored code equals 0x24; it stops at the first 0x24, so
	 * {0x25, 0x24} gives false and {0x7A} gives true.
	 */
	public boolean hasNoStandardEntry()
	{
		if(logFiles.isEmpty()) {
			return true;
		}

		Iterator<String> keys = typeCodes.keySet().iterator();

		while(keys.hasNext()) {
			String key = keys.next();

			int tech = typeCodes.get(key);

			if(tech == 0x24) {
				return false;
			}
        }
 
		return true;
   }

	/**
	 * Reads the trimmed text of the element's first child; the Integer from the map is unboxed to
	 * int, so a missing key throws rather than returning -1.
	 */
	private int lookupType(Node el)
	{
		String nodeValue = el.getFirstChild().getNodeValue().trim();

		return knownTypeCodes.get(nodeValue);
    }

	/**
	 * Reads table entries 6 to 9, so it must run only after the static initializer has assigned
	 * stringTable.
	 */
	private static Map<String, Integer> buildTypeMap()
	{
        Map<String, Integer> codes = new HashMap<String, Integer>();
  
        codes.put(stringTable[7], 0x24);
        codes.put(stringTable[6], 0x25);
        codes.put(stringTable[8], 0x7A);
        codes.put(stringTable[9], 0x7B);

        return Collections.unmodifiableMap(codes);
    }
    
	// decodes the string constants of this class
   	static {
        // keyIndex drives a state machine: starting at 9, each pass stores one string, first into
        // the six lookupKey fields (states 9 to 14), then into the table slots.
        int keyIndex = 9;
        int index = 0;
        String[] encryptedStrings = new String[10];
        String encryptedString = "";

        XLOOP:
        while(true) {
            char[] tempCharArray = encryptedString.toCharArray();
            int len = tempCharArray.length; 
            int k = 0;

            while (len > k) {
                // Each character is XORed with one of five values chosen by its position modulo 5,
                // so the pattern repeats every five characters.
                int m = k % 5;

                switch (m) {
                    case 0: { m = 29; break; }
                    case 1: { m = 18; break; }
                    case 2: { m = 96; break; }
                    case 3: { m = 95; break; }
                    default: { m = 9; break; }
                }

                tempCharArray[k] = (char) (tempCharArray[k] ^ m);
                k++;
            }

            String decryptedString = new String(tempCharArray).intern();

            switch (keyIndex) {
	            case 9: {
	                lookupKeyFour = decryptedString;
	                encryptedString = "";
	                keyIndex = 10;
	                break;
	            }
	            case 10: {
	                lookupKeyThree = decryptedString;
	                encryptedString = "";
	                keyIndex = 11;
	                break;
	            }
	            case 11: {
	                lookupKeyFive = decryptedString;
	                encryptedString = "";
	                keyIndex = 12;
	                break;
	            }
	            case 12: {
	                lookupKeyTwo = decryptedString;
	                encryptedString = "";
	                keyIndex = 13;
	                break;
	            }
	            case 13: {
	                lookupKeyOne = decryptedString;
	                encryptedString = "";
	                keyIndex = 14;
	                break;
	            }
	            case 14: {
	                lookupKeySix = decryptedString;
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
	            case 6:
	            case 7: {
	                encryptedStrings[index] = decryptedString;
	                index++;
	                encryptedString = "";
	                keyIndex++;
	                break;
	            }
	            
	            case 8: {
	                encryptedStrings[index] = decryptedString;
	                break XLOOP;
	            }
	            
	            // Reached once, after case 14 sets -1: fills slot 0, then cases 0 to 7 fill slots
	            // 1 to 8 and case 8 fills slot 9 and leaves the loop.
	            default: {
	                encryptedStrings[index] = decryptedString;
	                index = 1;
	                encryptedString = "";
	                keyIndex = 0;
	                break;
	            }
            }
        }
        
         // Assigned before buildTypeMap runs, since that method indexes this table.
         stringTable = encryptedStrings;
         knownTypeCodes = buildTypeMap();
   }    }
