/*
 * Turns the children of an XML node into a list of FileTransferInfo entries plus an optional text
 * value, on top of a message carrying a sequence number. The constructor walks the child nodes.
 * Elements matching one tag each become an entry, filled from that element's own children. A
 * second tag supplies the text, plain text nodes are skipped, and any other node aborts
 * construction. Tag names come from a static table that decode fills when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileListMessage extends BaseMessage {
	/**
	 * Indexes 0 to 6 are used. Six serve as element names, matched exactly, and index 2 is the
	 * exception message.
	 */
	private final static String tagNames[];
	private static final String UNUSED_FILE_TEXT;
	private static final String UNUSED_LIST_TEXT;
	private static final String UNUSED_ENTRY_TEXT;
	private static final String UNUSED_ERROR_TEXT;
	private static final String UNUSED_STATUS_TEXT;
	private static final String UNUSED_INFO_TEXT;
	/**
	 * Stays null when no matching element appears; if several appear, the last one wins.
	 */
	private String text;
	/**
	 * Entries keep document order; getEntries hands out this same list, not a copy.
	 */
	private List<FileTransferInfo> entries = new ArrayList<FileTransferInfo>();
	
	public FileListMessage(int rendezvousSequenceNumber, Node xml) throws Exception {
		super(rendezvousSequenceNumber);
        NodeList nodes = xml.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            if (node.getNodeName().compareTo(tagNames[6]) == 0)
            {
                FileTransferInfo entry = new FileTransferInfo();
                // The name starts as null, so an entry without a name element keeps a null name.
                entry.setFileName(null);
                NodeList fileNodes = node.getChildNodes();
                for (int j = 0; j < fileNodes.getLength(); j++)
                {
                    Node fileNode = fileNodes.item(j);
                    // only elements carrying a value are taken over
                    if (fileNode.hasChildNodes())
                    {
                        // Within one entry, a repeated field element is applied again after the
                        // earlier one.
                        if (fileNode.getNodeName().compareTo(tagNames[1]) == 0)
                            entry.setFileName(fileNode.getFirstChild().getNodeValue().trim());
                        else
                        if (fileNode.getNodeName().compareTo(tagNames[5]) == 0)
                            entry.setUserName(fileNode.getFirstChild().getNodeValue().trim());
                        else
                        if (fileNode.getNodeName().compareTo(tagNames[0]) == 0)
                            entry.setAddress(fileNode.getFirstChild().getNodeValue().trim());
                        else
                        if (fileNode.getNodeName().compareTo(tagNames[4]) == 0)
                            entry.setPassword(fileNode.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                // Added even when none of its children matched a known field.
                entries.add(entry);
            }
            else
            if (node.getNodeName().compareTo(tagNames[3]) == 0)
            {
                // getTextContent gathers the text of all descendants, not only the first child.
                text = node.getTextContent().trim();
            }
            else
            // anything other than plain text nodes is rejected
            if (node.getNodeType() != Node.TEXT_NODE)
                throw new InstantiationException(tagNames[2]);
        }
    }

    public final List<FileTransferInfo> getEntries() {
        return entries;
    }

    public final String getText() {
        return text;
    }

    // XORs each character with a rotating five-value key
    private static String decode(String s) {
        // Works on a copy of the characters, so the argument string is left as it was.
        char ac[] = s.toCharArray();
        int l = 0;
        while (l < ac.length)
        {
            int i1;
            // The key depends only on position: for example, index 7 gives 7 % 5 = 2, so that
            // character is XORed with 44.
            switch (l % 5)
            {
            case 0: // '\0'
                i1 = 50;
                break;

            case 1: // '\001'
                i1 = 64;
                break;

            case 2: // '\002'
                i1 = 44;
                break;

            case 3: // '\003'
                i1 = 30;
                break;

            default:
                i1 = 42;
                break;
            }
            ac[l] = (char) (ac[l] ^ i1);
            l++;
        }
        // Interning makes equal results share one String instance.
        return (new String(ac)).intern();
    }
	
	static {
        UNUSED_FILE_TEXT = decode("");
        UNUSED_LIST_TEXT = decode("");
        UNUSED_ENTRY_TEXT = decode("");
        UNUSED_INFO_TEXT = decode("");
        UNUSED_STATUS_TEXT = decode("");
        UNUSED_ERROR_TEXT = decode("");
        // Built fully before being assigned, so tagNames is only ever seen complete.
        String as[] = new String[7];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        tagNames = as;
    }

}
