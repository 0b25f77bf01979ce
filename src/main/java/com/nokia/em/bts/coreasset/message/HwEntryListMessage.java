/*
 * Builds a list of HwEntry objects from an XML DOM. The node-based constructor finds every element
 * named by tagNames[2] and reads two child values from each one. Each element yields one
 * number/value pair. The static initializer decodes the tag names once at class load, before any
 * constructor can use tagNames. The int-only constructor leaves the list null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message holding the HW entries found in the owner document of a message node.
 * 
 */
public class HwEntryListMessage extends BaseMessage
{
	private List<HwEntry> hwEntries;
	private static final String tagName01;
	private static final String tagName02;
	private static final String tagName03;
	/**
	 * Index 0 names the float child, index 1 the integer child and index 2 the entry element, so
	 * reordering this array breaks the lookups.
	 */
	private static final String[] tagNames;

	//tag names are decoded once when the class is loaded
	static
	{
		tagName02 = decode("");
		tagName03 = decode("");
		tagName01 = decode("");

		tagNames = new String[] { tagName01, tagName02, tagName03};
	}

	//XORs each character with a key that cycles every five positions
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0:
					key = 65;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public HwEntryListMessage(final int messageId)
	{
		super(messageId);
	}

	public HwEntryListMessage(final int messageId, final Node node) throws Exception
	{
		super(messageId);
		// The search covers the whole owner document, not just node's subtree, so matching
		// elements anywhere in the same document become entries.
		final NodeList entryNodes = node
				.getOwnerDocument().getElementsByTagName(tagNames[2]);
		this.hwEntries = new ArrayList<HwEntry>();
		for(int index = 0; index < entryNodes.getLength(); index++)
		{
			// When an entry lacks a matching child, these values stay as the defaults -1 and
			// -1.0f. A repeated child overwrites the earlier value.
			int number = -1;
			float entryValue = -1.0f;
			final NodeList childNodes = entryNodes.item(index).getChildNodes();
			int i = 0;
			while (i < childNodes.getLength())
			{
				final Node item = childNodes.item(i);
				// Only children that have content are read, and only the trimmed value of their
				// first child. On non-numeric text, Integer.valueOf and Float.valueOf throw
				// NumberFormatException, which propagates out of the constructor.
				if (item.hasChildNodes())
				{
					String nodeName = item.getNodeName();
					String value = item.getFirstChild().getNodeValue().trim();
					if (tagNames[1].equalsIgnoreCase(nodeName))
					{
						number = Integer.valueOf(value);
					}
					else if (tagNames[0].equalsIgnoreCase(nodeName))
					{
						entryValue = Float.valueOf(value);
					}
				}
				++i;
			}
			this.hwEntries.add(new HwEntry(number, entryValue));
		}
	}

	public final List<HwEntry> getHwEntries()
	{
		return this.hwEntries;
	}
}
