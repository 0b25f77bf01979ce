/*
 * Builds a message from a DOM node by scanning its direct children and matching each element name
 * against entries of the static tagNames table. One recognised child has its sub-elements copied
 * into a FileTransferInfo (host, user name, remote path and password). A second child switches the
 * enabled flag on when its trimmed text equals another table entry, and a third is kept as raw
 * text. The three getters return whatever the constructor collected, or the defaults when a child
 * was absent. The tagNames table is filled once, when the class loads, through decode.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetBtsInfoDataMessage extends BaseMessage
{
    // Tag names are stored XOR-obfuscated and decoded when the class loads
    private static final String[] tagNames = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Stays null when no child matches tagNames[5]. A later matching child replaces an earlier one
     * with a fresh object.
     */
    private FileTransferInfo fileTransfer;
    /**
     * Holds the untrimmed text of the last child matching tagNames[0], or null if there is none.
     */
    private String text;
    /**
     * Only ever set to true, so one matching child is enough and later children cannot clear it.
     */
    private boolean enabled;

    public GetBtsInfoDataMessage(final int messageKey, final Node messageContent) throws Exception {
        super(messageKey);
        final NodeList list = messageContent.getChildNodes();
        int n = 0;
        while (n < list.getLength()) {
            // compareTo(...) == 0 is exact, case-sensitive equality of names.
            if (list.item(n).getNodeName().compareTo(GetBtsInfoDataMessage.tagNames[5]) == 0) {
                this.fileTransfer = new FileTransferInfo();
                final NodeList transferNodes = list.item(n).getChildNodes();
                int index = 0;
                while (index < transferNodes.getLength()) {
                    final Node item = transferNodes.item(index);
                    // Sub-elements without children are skipped, so getFirstChild() has a node to
                    // read. Unrecognised names fall through all branches and are ignored.
                    if (item.hasChildNodes()) {
                        if (item.getNodeName().compareTo(GetBtsInfoDataMessage.tagNames[3]) == 0) {
                            this.fileTransfer.setHost(item.getFirstChild().getNodeValue().trim());
                        }
                        else if (item.getNodeName().compareTo(GetBtsInfoDataMessage.tagNames[4]) == 0) {
                            this.fileTransfer.setUserName(item.getFirstChild().getNodeValue().trim());
                        }
                        else if (item.getNodeName().compareTo(GetBtsInfoDataMessage.tagNames[7]) == 0) {
                            this.fileTransfer.setRemotePath(item.getFirstChild().getNodeValue().trim());
                        }
                        else if (item.getNodeName().compareTo(GetBtsInfoDataMessage.tagNames[2]) == 0) {
                            // The password is handed over as a char array rather than a String.
                            this.fileTransfer.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                    ++index;
                }
            }
            else if (list.item(n).getNodeName().compareTo(GetBtsInfoDataMessage.tagNames[1]) == 0) {
                // The text is trimmed before the comparison, so surrounding whitespace does not
                // prevent enabling.
                final String value = list.item(n).getTextContent().trim();
                if (value.compareTo(GetBtsInfoDataMessage.tagNames[6]) == 0) {
                    this.enabled = true;
                }
            }
            else if (list.item(n).getNodeName().compareTo(GetBtsInfoDataMessage.tagNames[0]) == 0) {
                // Unlike the value above, this text is stored without trimming.
                this.text = list.item(n).getTextContent();
            }
            ++n;
        }
    }
    
    public final FileTransferInfo getFileTransfer() {
        return this.fileTransfer;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    public final String getText() {
        return this.text;
    }

    /**
     * Each character is XORed with a key chosen by its index mod 5, cycling through 28, 97, 94, 34
     * and 74. For example, index 6 gives 6 % 5 = 1 and key 97. The result is interned, so equal
     * results share one instance.
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
