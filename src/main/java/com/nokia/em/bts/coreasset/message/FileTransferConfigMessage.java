/*
 * Holds a transfer mode code and optional file transfer settings for a transaction, either with
 * the mode given directly or with both parsed from a received node's owner document. Parsing first
 * reads the text of a mode element and maps three recognised values, compared ignoring case, to
 * 0x22, 0x2a and 0x29, else -1. It then walks the children of a settings element and copies host,
 * user name, directory and password into a new FileTransferInfo. Tag strings come from the static
 * initializer and are read through tagNames.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileTransferConfigMessage extends BaseMessage
{

	private int mode;
	private FileTransferInfo transferSettings;
	private static final String tagNames[];

	private static final String tagModeA;
	private static final String tagModeB;
	private static final String tagModeC;
	private static final String tagModeD;
	private static final String tagModeE;
	private static final String tagModeF;
	private static final String tagModeG;
	private static final String tagModeH;
	private static final String tagModeI;

	public FileTransferConfigMessage(int transactionId, int mode)
	{
		super(transactionId);
		this.mode = mode;
	}

	public FileTransferConfigMessage(int transactionId, Node node) throws Exception
	{
		super(transactionId);
		mode = -1;
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(tagNames[6]);
		try
		{
			// A missing or empty mode element is not an error: mode stays -1 and parsing goes on
			// to the settings.
			if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes())
			{
				String mode = nodeList.item(0).getFirstChild().getNodeValue().trim();
				try
				{
					if (mode.equalsIgnoreCase(tagNames[7]))
					{
						this.mode = 0x22;
					}
					else if (mode.equalsIgnoreCase(tagNames[4]))
					{
						this.mode = 0x2a;
					}
					else if (mode.equalsIgnoreCase(tagNames[3]))
					{
						this.mode = 0x29;
					}
					else
					{
						this.mode = -1;
					}
				}
				catch (Exception e)
				{
					throw e;
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		// Settings are optional: without a settings element that has children, transferSettings
		// stays null, and getTransferSettings returns null.
		NodeList settingsNodes = node.getOwnerDocument().getElementsByTagName(tagNames[8]);
		if (settingsNodes.getLength() <= 0 || !settingsNodes.item(0).hasChildNodes())
			return;
		NodeList childNodes = settingsNodes.item(0).getChildNodes();
		transferSettings = new FileTransferInfo();
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node child = childNodes.item(i);
			// Children with no child nodes of their own, such as whitespace text between elements,
			// are skipped; names matching none of the four tags are ignored, and a repeated tag
			// overwrites the earlier value.
			if (child.hasChildNodes())
			{
				String name = child.getNodeName();
				try
				{
					if (name.equalsIgnoreCase(tagNames[2]))
					{
						transferSettings.setHost(child.getFirstChild().getNodeValue().trim());
					}
					else if (name.equalsIgnoreCase(tagNames[5]))
					{
						transferSettings.setUserName(child.getFirstChild().getNodeValue().trim());
					}
					else if (name.equalsIgnoreCase(tagNames[1]))
					{
						transferSettings.setDirectory(child.getFirstChild().getNodeValue().trim());
					}
					else if (name.equalsIgnoreCase(tagNames[0]))
					{
						transferSettings.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
					}
				}
				catch (Exception e)
				{
					throw e;
				}
			}
		}
	}

	public final FileTransferInfo getTransferSettings()
	{
		return transferSettings;
	}

	public final int getMode()
	{
		return mode;
	}

	static
	{
		// decode the obfuscated tag names
		String tagsEncrypted[] = {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		byte key[] = {
			58, 56, 105, 52, 92
		};
		// Each character is XORed with the key byte at v % 5, so the five-byte key repeats along
		// the string; for example, character 6 uses key[1] = 56.
		for (int i = 0; i < tagsEncrypted.length; i++)
		{
			char xorData[] = tagsEncrypted[i].toCharArray();
			for (int v = 0; v < xorData.length; v++)
			{
				xorData[v] = (char)(xorData[v] ^ key[v % 5]);
			}

			tagsEncrypted[i] = (new String(xorData)).intern();
		}

		tagModeA = tagsEncrypted[0];
		tagModeH = tagsEncrypted[1];
		tagModeI = tagsEncrypted[2];
		tagModeC = tagsEncrypted[3];
		tagModeG = tagsEncrypted[4];
		tagModeE = tagsEncrypted[5];
		tagModeF = tagsEncrypted[6];
		tagModeD = tagsEncrypted[7];
		tagModeB = tagsEncrypted[8];
		tagNames = new String[] {
			tagsEncrypted[9], tagsEncrypted[10], tagsEncrypted[11], tagsEncrypted[12], tagsEncrypted[13],
			tagsEncrypted[14], tagsEncrypted[15], tagsEncrypted[16], tagsEncrypted[17]
		};
	}
}
