package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetEntry extends BaseMessage {
 
  private String name;
  private int kind;
  private int mode;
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
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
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
        return new String(chars).intern();
    }

    public CoreAssetEntry(int sequenceNumber, String name, int kind, int mode) {
        super(sequenceNumber);
        this.name = name;
        this.kind = kind;
        this.mode = mode;
    }

    public CoreAssetEntry(int sequenceNumber, Node sc) throws Exception {
        super(sequenceNumber);
        this.name = tagNames[7];
        kind = -1;
        mode = -1;
        NodeList l = sc.getChildNodes();
        for (int i=0; i < l.getLength(); i++) {
            if(l.item(i).getNodeName().compareTo(tagNames[4]) == 0 ) {
                if(l.item(i).getFirstChild() != null) {
                    name = (l.item(i).getFirstChild().getNodeValue()).trim();
                }
            } else if(l.item(i).getNodeName().compareTo(tagNames[3]) == 0 ) {
                if(l.item(i).getFirstChild() != null) {
                    String s = ((l.item(i).getFirstChild().getNodeValue()).trim());
                    if(s.compareTo(tagNames[8]) == 0 ) {
                        kind = 72;
                    } else if(s.compareTo(tagNames[2]) == 0 ) {
                        kind = 73;
                    } else if(s.compareTo(tagNames[1]) == 0 ) {
                        kind = 74;
                    }
                }
            } else if(l.item(i).getNodeName().compareTo(tagNames[5]) == 0 ) {
                if(l.item(i).getFirstChild() != null) {
                    String s = ((l.item(i).getFirstChild().getNodeValue()).trim());
                    if (s.compareTo(tagNames[0]) == 0 ) {
                        mode = 36;
                    } else if (s.compareTo(tagNames[6]) == 0 ) {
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
