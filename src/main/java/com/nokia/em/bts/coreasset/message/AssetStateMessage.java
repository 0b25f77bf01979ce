/*
 * Holds an integer state for a transaction, given directly or derived from the text of the first
 * element with a fixed tag in a received node's owner document. Three recognised text values map
 * to the codes 0x33, 0x34 and 0x35, and any other value leaves the state at -1. Tag strings are
 * built in the static initializer, and parsing reads them only through tagNames.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class AssetStateMessage extends BaseMessage
{

	private int state;

	private static final String tagNames[];

	private static final String tagStateA;
	private static final String tagStateB;
	private static final String tagStateC;
	private static final String tagStateD;

	public AssetStateMessage(int transactionId, int state)
	{
		super(transactionId);
		this.state = state;
	}

	public AssetStateMessage(int transactionId, Node node) throws Exception
	{
		super(transactionId);
		state = -1;
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(tagNames[3]);
		try
		{
			// An absent element throws with a fixed message; an element without a text child fails
			// with a NullPointerException in the comparison below.
			if (nodeList.getLength() == 0)
				throw new Exception(tagNames[2]);
			if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0)
			{
				state = 0x33;
				return;
			}
			if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[0]) == 0)
			{
				state = 0x34;
				return;
			}
			if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0)
			{
				state = 0x35;
				return;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	public int getState()
	{
		return state;
	}

	static
	{
		// decode the obfuscated tag names
		String tagsEncrypted[] = { "", "", "", "", "", "", "", "", "" };
		byte key[] = { 124, 5, 35, 41, 116 };
		for (int i = 0; i < tagsEncrypted.length; i++)
		{
			char xorData[] = tagsEncrypted[i].toCharArray();
			for (int v = 0; v < xorData.length; v++)
			{
				xorData[v] = (char)(xorData[v] ^ key[v % 5]);
			}

			tagsEncrypted[i] = (new String(xorData)).intern();
		}

		tagStateA = tagsEncrypted[0];
		tagStateB = tagsEncrypted[1];
		tagStateD = tagsEncrypted[2];
		tagStateC = tagsEncrypted[3];
		// Parsing uses tagNames[3] as the element tag, tagNames[4], [0] and [1] as the three state
		// values and tagNames[2] as the error text.
		tagNames = new String[] { tagsEncrypted[4], tagsEncrypted[5], tagsEncrypted[6], tagsEncrypted[7], tagsEncrypted[8] };
	}

}
