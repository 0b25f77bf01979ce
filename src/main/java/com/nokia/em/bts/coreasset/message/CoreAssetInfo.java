/*
 * Reads a type code and a label from the text of an XML DOM node's direct children, with the
 * sequence number handed to BaseMessage. typeCode starts at 28 and label at null. Each child that
 * has text is matched by element name against tagNames entries. A later matching child overrides
 * an earlier one.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfo extends BaseMessage {
 
  /**
   * 28 is returned when no type child carries a recognised value.
   */
  private int typeCode = 28;
  private String label;
  private final static String[] tagNames = {
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // These keys differ from the ones in CoreAssetEntry, e.g. index 7 gives 7 % 5 = 2 and
            // uses key 41 here.
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CoreAssetInfo(int sequenceNumber, Node node) throws Exception {
    super(sequenceNumber);
        NodeList nodes = node.getChildNodes();
        for (int i=0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);
            if (child.hasChildNodes()) {
                // The null-value check skips children whose first child is an element rather than
                // text, so trim is never called on null.
                if (child.getFirstChild() != null && child.getFirstChild().getNodeValue() != null) {
                    if (child.getNodeName().equals(tagNames[2])) {
                        String value = child.getFirstChild().getNodeValue().trim();
                        // Text that matches neither entry leaves typeCode unchanged.
                        if (value.equals(tagNames[0])) {
                            this.typeCode = 36;
                        } else if (value.equals(tagNames[1])) {
                            this.typeCode = 37;
                        }
                    } else if (child.getNodeName().equals(tagNames[3])) {
                        this.label = child.getFirstChild().getNodeValue().trim();
                    }
                }
            }
        }
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Returns null when no label child with text was found.
     */
    public String getLabel() {

        return label;
    }
}
