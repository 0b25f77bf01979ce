/*
 * Builds a transaction-bound message that carries an integer status, either given directly or
 * derived from an XML document. The parsing constructor finds the first element named by
 * lookupKeys[5] anywhere in the node's owner document. It compares that element's trimmed
 * first-child text against other lookup keys, and a match selects a fixed status code. getStatus
 * returns whichever value was set.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends BaseMessage {
	
	/**
	 * Holds -1 when the parsed text is absent or matches no key; otherwise it holds the chosen
	 * code or the value a caller passed in.
	 */
	private int status;
	
	private final static String textT;
	private final static String textU;
	private final static String textV;
	private final static String textW;
	private final static String textX;
	private final static String textY;
	private final static String textZ;
	private final static String text0;
	private final static String text1;
	private final static String text2;
	private final static String text3;
	
	/**
	 * Holds eleven strings decoded once at class load; index 5 names the element to search for,
	 * and the other indices are texts that select a status.
	 */
	private static final String lookupKeys[];
    
    static {
        text3 = decode("");
        text0 = decode("");
        textW = decode("");
        textX = decode("");
        text2 = decode("");
        textY = decode("");
        textZ = decode("");
        textU = decode("");
        textV = decode("");
        text1 = decode("");
        textT = decode("");
        // The array is filled slot by slot and only then assigned to the static final field.
        String as[] = new String[11];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        as[8] = decode("");
        as[9] = decode("");
        as[10] = decode("");
        lookupKeys = as;
    }
	
	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String s1) {
        char ac[] = s1.toCharArray();
        int k = 0;
        for(int l = ac.length; k < l; k++)
        {
            // The XOR value depends only on the position mod 5; for example, position 7 gives 7 %
            // 5 = 2, so that char is XORed with 24.
            int i1 = 0;
            switch(k % 5)
            {
            case 0: // '\0'
            	i1 = 18;
                break;

            case 1: // '\001'
            	i1 = 99;
                break;

            case 2: // '\002'
            	i1 = 24;
                break;

            case 3: // '\003'
            	i1 = 90;
                break;

            default:
            	i1 = 119;
                break;
            }
            ac[k] ^= i1;
        }
        // Interning makes equal decoded strings share one instance.
        return new String(ac).intern();
	}
	
	public CoreAssetMessage2 (int transactionId, int status) {
		
		super(transactionId);
		
		this.status = status;
		
	}

	public CoreAssetMessage2 (int transactionId, Node node) throws Exception {
		
		super(transactionId);

		// Set first so that every early return leaves the no-match value.
		this.status = -1;
		
		Document ownerDocument = node.getOwnerDocument();
		// The search covers the whole owner document, not only the given node's subtree.
		NodeList textLogNodeList = ownerDocument.getElementsByTagName(lookupKeys[5]);
			    		
		// A missing element or one with no children leaves status at -1.
		if(textLogNodeList.getLength() == 0 || !textLogNodeList.item(0).hasChildNodes()) {
			return;
		}

		try {
			// The keys are checked in a fixed order and the first exact, case-sensitive match
			// wins. If the first child is an element, its node value is null per DOM, so trim
			// throws.
			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[8]) == 0) {
				this.status = 0x22;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[3]) == 0) {
				this.status = 0x27;
				return;
			}
		
			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[0]) == 0) {
				this.status = 0x28;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[7]) == 0) {
				this.status = 0x3A;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[10]) == 0) {
				this.status = 0x3B;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[1]) == 0) {
				this.status = 0x69;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[2]) == 0) {
				this.status = 0x6A;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[9]) == 0) {
				this.status = 0x6B;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[6]) == 0) {
				this.status = 0x6C;
				return;
			}

			if(textLogNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[4]) == 0) {
				this.status = 0x1B;
				return;
			}
		
			// This is reached when the text matched none of the ten keys.
			this.status = -1;					
			
		}

		catch(Exception e) {
			
			// The exception reaches the caller unchanged.
			throw e;
			
		}
		
	}
	
	public final int getStatus() {
		
		return this.status;
		
	}
	
}
