/*
 * Parses a settings XML node into three groups: a list of RaeEntry items, four unit string fields
 * and a list of RaeRange start/end pairs. The constructor parses only when the node's name equals
 * tagNames[10]. Otherwise the lists stay empty and the strings null. parseBody sends each direct
 * child by name to parseRanges, parseUnitFields or parseEntries, which fill the instance state
 * that the getters expose. Every lookup goes through the shared tagNames array, which is decoded
 * once in the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message holding RAE entries, unit fields and ranges parsed from a message node.
 *
 */
public class RaeSettingsMessage extends BaseMessage
{
	private List<RaeEntry> entries = new ArrayList<RaeEntry>();
	private String unitId;
	private String unitName;
	private String unitType;
	private String unitState;
	private List<RaeRange> ranges = new ArrayList<RaeRange>();

	private static final String[] tagNames;

	private static final String tagName15;
	private static final String tagName14;
	private static final String tagName13;
	private static final String tagName12;
	private static final String tagName11;
	private static final String tagName10;
	private static final String tagName09;
	private static final String tagName08;
	private static final String tagName07;
	private static final String tagName06;
	private static final String tagName05;
	private static final String tagName04;
	private static final String tagName03;
	private static final String tagName02;
	private static final String tagName01;

	//tag names are decoded once when the class is loaded
	static
	{
		tagName15 = decode("");
		tagName14 = decode("");
		tagName13 = decode("");
		tagName12 = decode("");
		tagName11 = decode("");
		tagName10 = decode("");
		tagName09 = decode("");
		tagName08 = decode("");
		tagName07 = decode("");
		tagName06 = decode("");
		tagName05 = decode("");
		tagName04 = decode("");
		tagName03 = decode("");
		tagName02 = decode("");
		tagName01 = decode("");

		// The array holds tagName01 at index 0 through tagName15 at index 14. The parse methods
		// refer to names only by these indices, so reordering the array breaks every lookup.
		tagNames = new String[] { tagName01, tagName02, tagName03, tagName04, tagName05, tagName06, tagName07, tagName08, tagName09, tagName10, tagName11, tagName12, tagName13, tagName14, tagName15};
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
					key = 6;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RaeSettingsMessage(final int messageId,
			final Node node)
	{
		super(messageId);
		if(tagNames[10].equals(node.getNodeName()))
		{
			this.parseBody(node);
		}
	}

	private void parseBody(final Node node)
	{
		final NodeList nodeList = node.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++)
		{
			final Node item = nodeList.item(i);
			final String nodeName;
			// The switch tests the hash first and then confirms the name with equals, so the
			// dispatch stays correct even if another name has the same hash code. Children with
			// any other name fall to default and are ignored.
			switch((nodeName = item.getNodeName()).hashCode())
			{
				case -1200548134:
				{
					if(nodeName.equals(tagNames[9]))
					{
						this.parseRanges(item);
					}
					break;
				}
				case -523735390:
				{
					if(nodeName.equals(tagNames[8]))
					{
						this.parseUnitFields(item);
					}
					break;
				}
				case 67881559:
				{
					if(nodeName.equals(tagNames[7]))
					{
						this.parseEntries(item);
					}
					break;
				}
				default:
					break;
			}
		}
	}

	private void parseEntries(final Node node)
	{
		final NodeList childNodes = node.getChildNodes();
		// The list is replaced, not appended to. If several entry groups appear as children, only
		// the entries of the last group survive.
		this.entries = new ArrayList<RaeEntry>();
		for(int i = 0; i < childNodes.getLength(); ++i)
		{
			final Node item = childNodes.item(i);
			if(tagNames[1].equals(item.getNodeName()))
			{
				final RaeEntry element = new RaeEntry();
				final NodeList childNodes2 = item.getChildNodes();
				for(int j = 0; j < childNodes2.getLength(); ++j)
				{
					final Node item2 = childNodes2.item(j);
					final String nodeName = item2.getNodeName();
					// Unlike in parseRanges, the text content is not trimmed here, so surrounding
					// whitespace reaches the RaeEntry setters unchanged.
					final String textContent = item2.getTextContent();
					if(tagNames[3].equals(nodeName))
					{
						element.setPrimaryValue(textContent);
					}
					else if(tagNames[2].equals(nodeName))
					{
						element.setSecondaryValue(textContent);
					}
					else if(tagNames[0].equals(nodeName))
					{
						element.setTertiaryValue(textContent);
					}
				}
				// An entry is added even when none of its three fields matched, in which case it
				// keeps RaeEntry's defaults.
				this.entries.add(element);
			}
		}
	}

	private void parseUnitFields(final Node item)
	{
		final NodeList childNodes = item.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); ++i)
		{
			final Node item2 = childNodes.item(i);
			final String nodeName = item2.getNodeName();
			final String textContent = item2.getTextContent();
			// Matching is case-sensitive, and a repeated field overwrites the earlier value.
			// Fields that never appear stay null.
			if(tagNames[13].equals(nodeName))
			{
				this.unitId = textContent;
			}
			else if(tagNames[14].equals(nodeName))
			{
				this.unitName = textContent;
			}
			else if(tagNames[12].equals(nodeName))
			{
				this.unitType = textContent;
			}
			else if(tagNames[11].equals(nodeName))
			{
				this.unitState = textContent;
			}
		}
	}

	private void parseRanges(final Node item)
	{
		final NodeList childNodes = item.getChildNodes();
		// As with entries, a later ranges group replaces the list built from an earlier one.
		this.ranges = new ArrayList<RaeRange>();
		for(int i = 0; i < childNodes.getLength(); ++i)
		{
			final Node item2 = childNodes.item(i);
			if(tagNames[6].equals(item2.getNodeName()))
			{
				final RaeRange element = new RaeRange();
				final NodeList childNodes2 = item2.getChildNodes();
				for(int j = 0; j < childNodes2.getLength(); ++j)
				{
					final Node item3 = childNodes2.item(j);
					final String nodeName = item3.getNodeName();
					// Text is trimmed before Integer.valueOf, so a padded value such as " 12 "
					// parses to 12. Non-numeric text throws NumberFormatException, which is
					// unchecked and propagates out of the constructor.
					final String textContent = item3.getTextContent().trim();
					if(tagNames[5].equals(nodeName))
					{
						element.setStart(Integer.valueOf(textContent));
					}
					else if(tagNames[4].equals(nodeName))
					{
						element.setEnd(Integer.valueOf(textContent));
					}
				}
				this.ranges.add(element);
			}
		}
	}

	/**
	 * The getters return the internal lists themselves, so any change a caller makes shows up in
	 * this message.
	 */
	public List<RaeEntry> getEntries()
	{
		return this.entries;
	}

	public String getUnitId()
	{
		return this.unitId;
	}

	public String getUnitName()
	{
		return this.unitName;
	}

	public String getUnitType()
	{
		return this.unitType;
	}

	public String getUnitState()
	{
		return this.unitState;
	}

	public List<RaeRange> getRanges()
	{
		return this.ranges;
	}
}
