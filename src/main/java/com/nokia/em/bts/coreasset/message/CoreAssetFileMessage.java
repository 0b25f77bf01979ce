/*
 * Builds a file-transfer description from an XML element by scanning its children for one wrapper
 * element and copying the trimmed text of that wrapper's children into a FileTransferInfo. The
 * constructor relies on the lookupKeys table, which the static initializer fills through decode
 * before any instance exists. getFileDetails returns the object the constructor filled.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFileMessage
    extends BaseMessage {
    /**
     * Built once in the constructor and handed out by getFileDetails. Fields with no matching
     * child are left as FileTransferInfo sets them, apart from the file name.
     */
    private FileTransferInfo fileDetails;

    /**
     * Element names the constructor matches against. Index 0 is the wrapper element, 1 the file
     * name, 2 the user name, 3 the password and 4 the server address.
     */
    private final static String[] lookupKeys;
    private final static String textSlot1;
    private final static String textSlot2;
    private final static String textSlot3;
    private final static String textSlot4;
    private final static String textSlot5;

    /**
     * Parses only two levels: direct children of node, then the children of each child named
     * lookupKeys[0]. A later matching element overwrites a value set by an earlier one.
     */
    public CoreAssetFileMessage(int nMessageID, Node node)
        throws Exception {
        super(nMessageID);

        // Read once per parse. When it is zero, a matched field skips the remaining name checks
        // for that child. Otherwise every check runs.
        int controlFlag = BuildSettings.controlFlag;

        NodeList nodes = node.getChildNodes();

        fileDetails = new FileTransferInfo();
        // The name is set to the empty string before parsing, so it stays that way when no
        // matching child appears.
        fileDetails.setFileName("");

        // with the flag set, the first pass of each loop runs before the bound is checked
        for (int i = 0; (i == 0 && controlFlag != 0) || i < nodes.getLength(); i++) {
            // compareTo == 0 is an exact, case-sensitive name match.
            if (nodes.item(i).getNodeName()
                         .compareTo(lookupKeys[0]) == 0) {
                NodeList fileNodes = nodes.item(i).getChildNodes();

                for (int x = 0; (x == 0 && controlFlag != 0) || x < fileNodes.getLength(); x++) {
                    Node fileNode = fileNodes.item(x);

                    // Only children that have their own children are read, so getFirstChild below
                    // is never null for them.
                    if (fileNode.hasChildNodes()) {
                        if (fileNode.getNodeName()
                                    .compareTo(lookupKeys[1]) == 0) {
                            fileDetails.setFileName(fileNode.getFirstChild()
                                                  .getNodeValue().trim());
                            if (controlFlag == 0) {
                                continue;
                            }
                        }

                        if (fileNode.getNodeName()
                                    .compareTo(lookupKeys[2]) == 0) {
                            fileDetails.setUserName(fileNode.getFirstChild()
                                                  .getNodeValue().trim());
                            if (controlFlag == 0) {
                                continue;
                            }
                        }

                        if (fileNode.getNodeName()
                                    .compareTo(lookupKeys[4]) == 0) {
                            fileDetails.setServerAddress(fileNode.getFirstChild()
                                                  .getNodeValue().trim());
                            if (controlFlag == 0) {
                                continue;
                            }
                        }

                        // The password is the last check, so it needs no continue. It is stored as
                        // a char array rather than a String.
                        if (fileNode.getNodeName().compareTo(lookupKeys[3]) ==
                            0) {
                            fileDetails.setPassword(fileNode.getFirstChild()
                                                  .getNodeValue().trim().
                                          toCharArray());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the instance built in the constructor, not a copy.
     */
    public FileTransferInfo getFileDetails() {
        return fileDetails;
    }

    // XOR-unmasks an embedded string
    private static String decode(String source) {
        // Each character is XORed with a key chosen by its position modulo 5. Positions 0 and 5
        // share a key, and index 4 falls to the default branch. Applying the same XOR again gives
        // back the input.
        char ch[] = source.toCharArray();
        int l = 0;
        while (l < ch.length) {
            int k;
            switch (l % 5) {
                case 1:
                    k = 108;
                    break;

                case 2:
                    k = 81;
                    break;

                case 3:
                    k = 68;
                    break;

                case 0:
                    k = 4;
                    break;

                default:
                    k = 76;

            }
            ch[l] = (char) (ch[l] ^ k);
            l++;
        }
        // Interning makes equal results share one String instance.
        return String.valueOf(ch).intern();
    }

    static {
        textSlot1 = decode("");
        textSlot5 = decode("");
        textSlot3 = decode("");
        textSlot4 = decode("");
        textSlot2 = decode("");

        String text[] = new String[5];
        text[0] = decode("");
        text[1] = decode("");
        text[2] = decode("");
        text[3] = decode("");
        text[4] = decode("");
        lookupKeys = text;
    }
}
