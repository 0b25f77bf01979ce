/*
 * Builds an entry message holding a name, a kind code and a mode code, either straight from the
 * caller's values or by reading the text of an XML DOM node's direct children. The node
 * constructor first sets a default name from tagNames and -1 for both codes. It then scans each
 * child in document order and matches the child's element name against tagNames entries.
 * Recognised text values are mapped to fixed numeric codes, and the getters expose the result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetEntry extends BaseMessage {
 
  private String name;
  private int kind;
  private int mode;
  /**
   * Indices into this table are used directly by the node constructor, so reordering entries
   * changes which tags and values are matched.
   */
  private final static String[] tagNames = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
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
            // The key repeats every five characters, e.g. index 6 gives 6 % 5 = 1 and uses key 34.
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public CoreAssetEntry(int sequenceNumber, String name, int kind, int mode) {
        super(sequenceNumber);
        this.name = name;
        this.kind = kind;
        this.mode = mode;
    }

    public CoreAssetEntry(int sequenceNumber, Node node) throws Exception {
        super(sequenceNumber);
        // These defaults remain when no matching child, or no recognised value, is found.
        this.name = tagNames[7];
        kind = -1;
        mode = -1;
        NodeList nodes = node.getChildNodes();
        for (int i=0; i < nodes.getLength(); i++) {
            if(nodes.item(i).getNodeName().compareTo(tagNames[4]) == 0 ) {
                // A matching child with no text node is skipped and the current name is kept.
                if(nodes.item(i).getFirstChild() != null) {
                    name = (nodes.item(i).getFirstChild().getNodeValue()).trim();
                }
            } else if(nodes.item(i).getNodeName().compareTo(tagNames[3]) == 0 ) {
                if(nodes.item(i).getFirstChild() != null) {
                    String value = ((nodes.item(i).getFirstChild().getNodeValue()).trim());
                    // Only an exact match after trimming changes kind; any other text leaves the
                    // earlier value, and a later matching child overrides an earlier one.
                    if(value.compareTo(tagNames[8]) == 0 ) {
                        kind = 72;
                    } else if(value.compareTo(tagNames[2]) == 0 ) {
                        kind = 73;
                    } else if(value.compareTo(tagNames[1]) == 0 ) {
                        kind = 74;
                    }
                }
            } else if(nodes.item(i).getNodeName().compareTo(tagNames[5]) == 0 ) {
                if(nodes.item(i).getFirstChild() != null) {
                    String value = ((nodes.item(i).getFirstChild().getNodeValue()).trim());
                    // Mode follows the same rule: unknown text keeps -1 or the value set by an
                    // earlier child.
                    if (value.compareTo(tagNames[0]) == 0 ) {
                        mode = 36;
                    } else if (value.compareTo(tagNames[6]) == 0 ) {
                        mode = 37;
                    }
                }
            }
        }
    }

    public final String getName() {
        return name;
    }

    public final int getKind() {
        return kind;
    }

    public final int getMode() {
        return mode;
    }
}
