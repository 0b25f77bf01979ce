/*
 * Reads a message's type, mode and label from the direct children of an XML element. Each child's
 * name is checked against three entries of lookupKeys, and its trimmed text is mapped to a numeric
 * code or kept as a string. The second constructor sets only the type. Values from either
 * constructor are read back through the final getters, and the static initializer must fill
 * lookupKeys through decode before any parse.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfo2
    extends BaseMessage
{
    /**
     * After a parse, this is 0x24, 0x25, or -1 when no recognised type text was found.
     */
    private int type;
    /**
     * After a parse, this is 1 to 4, or -1 when unmatched. The type-only constructor leaves it at
     * the int default 0.
     */
    private int mode;
    /**
     * Stays null unless a matching child with text content is found.
     */
    private String label;

    private static final String[] lookupKeys;
    private static final String textSlot1;
    private static final String textSlot2;
    private static final String textSlot3;
    private static final String textSlot4;
    private static final String textSlot5;
    private static final String textSlot6;
    private static final String textSlot7;
    private static final String textSlot8;
    private static final String textSlot9;

    /**
     * Sets the type without parsing. The mode keeps its default of 0 and the label stays null.
     */
    public CoreAssetInfo2(int nMessageId, int type) {
        super(nMessageId);
        this.type = type;
    }

    public CoreAssetInfo2(int nMessageId, Node node)
        throws Exception {
        super(nMessageId);

        int controlFlag = BuildSettings.controlFlag;

        // -1 marks "not found", so callers can tell a missing element apart from a recognised
        // value.
        this.type = -1;
        this.mode = -1;

        NodeList nodes = node.getChildNodes();

        // with the flag set, the first pass runs before the bound is checked
        for (int i = 0; (i == 0 && controlFlag != 0) || i < nodes.getLength(); i++) {
            // The type element name and its values are compared case-sensitively. The mode and
            // label names below are compared ignoring case.
            if (nodes.item(i).getNodeName().compareTo(lookupKeys[8]) == 0) {
                // The label lets a match leave this block early. With controlFlag zero, a text
                // equal to lookupKeys[7] never reaches the second comparison.
                typeValue:
                if (nodes.item(i).getFirstChild() != null) {
                    String value = nodes.item(i).getFirstChild()
                                                 .getNodeValue().trim();

                    // For example, text equal to lookupKeys[7] gives 0x24 and text equal to
                    // lookupKeys[3] gives 0x25. Any other text leaves the type unchanged.
                    if (value.compareTo(lookupKeys[7]) == 0) {
                        type = 0x24;

                        if (controlFlag == 0) {
                            break typeValue;
                        }
                    }

                    if (value.compareTo(lookupKeys[3]) == 0) {
                        type = 0x25;
                    }
                }
            }

            // Every child is tested against all three names in turn. A repeated element overwrites
            // the value from an earlier one.
            if (nodes.item(i).getNodeName()
                          .equalsIgnoreCase(lookupKeys[5])) {
                modeValue:
                if (nodes.item(i).getFirstChild() != null) {
                    String value = nodes.item(i).getFirstChild()
                                                 .getNodeValue().trim();
                    // The mode comparisons run in the order 6, 0, 1, 2 of lookupKeys and map to
                    // modes 2, 1, 3 and 4 respectively.
                    if (value.equalsIgnoreCase(lookupKeys[6])) {
                        mode = 2;
                        if (controlFlag == 0) {
                            break modeValue;
                        }
                    }

                    if (value.equalsIgnoreCase(lookupKeys[0])) {
                        mode = 1;
                        if (controlFlag == 0) {
                            break modeValue;
                        }
                    }

                    if (value.equalsIgnoreCase(lookupKeys[1])) {
                        mode = 3;
                        if (controlFlag == 0) {
                            break modeValue;
                        }
                    }

                    if (value.equalsIgnoreCase(lookupKeys[2])) {
                        mode = 4;
                    }
                }
            }

            if (nodes.item(i).getNodeName().equalsIgnoreCase(lookupKeys[4])) {
                // An element with no child node leaves the label as it was.
                if (nodes.item(i).getFirstChild() != null) {
                    label = nodes.item(i).getFirstChild()
                                     .getNodeValue().trim();
                }
            }
        }
    }

    public final int getType() {
        return this.type;
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getLabel() {
        return this.label;
    }

    // XOR-unmasks an embedded string
    private static String decode(String source) {
        // Uses the same position-modulo-5 XOR scheme as the other message's decoder, but with its
        // own five keys.
        char ch[] = source.toCharArray();
        int l = 0;
        while (l < ch.length) {
            int k;
            switch (l % 5) {
                case 1:
                    k = 50;
                    break;

                case 2:
                    k = 25;
                    break;

                case 3:
                    k = 3;
                    break;

                case 0:
                    k = 119;
                    break;

                default:
                    k = 95;

            }
            ch[l] = (char) (ch[l] ^ k);
            l++;
        }
        return String.valueOf(ch).intern();
    }

    static {
        textSlot7 = decode("");
        textSlot8 = decode("");
        textSlot3 = decode("");
        textSlot1 = decode("");
        textSlot6 = decode("");
        textSlot2 = decode("");
        textSlot9 = decode("");
        textSlot4 = decode("");
        textSlot5 = decode("");

        String text[] = new String[9];
        text[0] = decode("");
        text[1] = decode("");
        text[2] = decode("");
        text[3] = decode("");
        text[4] = decode("");
        text[5] = decode("");
        text[6] = decode("");
        text[7] = decode("");
        text[8] = decode("");
        lookupKeys = text;
    }
}
