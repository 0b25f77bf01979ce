/*
 * Carries a count for a transaction, either given directly or parsed from the text of the first
 * element with a fixed tag anywhere in a received node's owner document, using a tag name built in
 * the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class AssetCountMessage extends BaseMessage
{

	private int count;

	private static final String elementTag;

	private static final String tagCount;
	static
	{
		// decode the obfuscated tag names
		String tagCountEncrypted[] = { "", "" };
		byte key[] = { 79, 90, 6, 66, 2 };
		for (int i = 0; i < tagCountEncrypted.length; i++)
		{
			char buffer1[] = tagCountEncrypted[i].toCharArray();
			for (int v = 0; v < buffer1.length; v++)
			{
				buffer1[v] = (char)(buffer1[v] ^ key[v % 5]);
			}
			tagCountEncrypted[i] = (new String(buffer1)).intern();
		}
		elementTag = tagCountEncrypted[0];
		tagCount = tagCountEncrypted[1];
	}

	public AssetCountMessage(int transactionId, int count)
	{
		super(transactionId);
		this.count = count;
	}

	public AssetCountMessage(int transactionId, Node node) throws Exception
	{
		super(transactionId);
		count = -1;
		// A missing element or text child throws a NullPointerException and non-numeric text a
		// NumberFormatException, so the -1 set above never reaches callers.
		count = Integer.parseInt(node.getOwnerDocument().getElementsByTagName(elementTag).item(0).getFirstChild().getNodeValue().trim());
	}

	public final int getCount()
	{
		return count;
	}
}
