package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfo extends BaseMessage {
 
  private int typeCode = 28;
  private String label;
  private final static String[] tagNames = {
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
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

    public CoreAssetInfo(int sequenceNumber, Node sc) throws Exception {
    super(sequenceNumber);
        NodeList l = sc.getChildNodes();
        for (int i=0; i < l.getLength(); i++) {
            Node n = l.item(i);
            if (n.hasChildNodes()) {
                if (n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null) {
                    if (n.getNodeName().equals(tagNames[2])) {
                        String s = n.getFirstChild().getNodeValue().trim();
                        if (s.equals(tagNames[0])) {
                            this.typeCode = 36;
                        } else if (s.equals(tagNames[1])) {
                            this.typeCode = 37;
                        }
                    } else if (n.getNodeName().equals(tagNames[3])) {
                        this.label = n.getFirstChild().getNodeValue().trim();
                    }
                }
            }
        }
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getLabel() {

        return label;
    }
}
