/*
 * Builds a settings message from an XML element by scanning its direct children. A child whose
 * name matches one entry of xmlNames sets an integer code from its trimmed text, another sets an
 * integer type, and a third sets a string value through XmlTool. Both the tag names and the text
 * values they are compared against come from the xmlNames table, which the static initializer
 * fills once through decode. Code and type stay -1 and value stays empty unless a matching child
 * appears, and a later matching child overwrites an earlier one's result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message read from an XML node that carries a code, a type and a value.
 **/
public class CoreAssetSettingsMessage extends BaseMessage
{
    /**
     * CoreAssetSettingsMessage
     *
     * @param requestId
     * @param node
     */
    public CoreAssetSettingsMessage(final int requestId, final Node node) throws Exception
    {
        super(requestId);
        
        final NodeList list = node.getChildNodes();
        
        for (int i = 0; i < list.getLength(); i++)
        {
            Node childNode = list.item(i);
            
            // Only children that have their own children are checked for code or type, and the
            // first child must carry a node value. A text node has one, but an element child
            // yields null, so nested elements are skipped.
            if (childNode.hasChildNodes())
            {
                if ((childNode.getFirstChild() != null) && (childNode.getFirstChild().getNodeValue() != null))
                {
                    if (childNode.getNodeName().equals(xmlNames[11]))
                    {
                        // Trimming lets surrounding whitespace or line breaks in the element's
                        // text still match a table entry.
                        String data = childNode.getFirstChild().getNodeValue().trim();
                        
                        if (data.equals(xmlNames[9]))
                        {
                            code = 36;
                        }
                        else if (data.equals(xmlNames[3]))
                        {
                            code = 37;
                        }
                        else if (data.equals(xmlNames[7]))
                        {
                            code = 66;
                        }
                        else if (data.equals(xmlNames[2]))
                        {
                            code = 88;
                        }
                        else if (data.equals(xmlNames[5]))
                        {
                            code = 89;
                        }
                        else if (data.equals(xmlNames[8]))
                        {
                            code = 27;
                        }
                        else
                        {
                            // Any unrecognised text in the code child falls back to 28, so once
                            // that child is present with text, code is never left at -1.
                            code = 28;
                        }
                    }
                    else if (childNode.getNodeName().equals(xmlNames[6]))
                    {
                        String data = childNode.getFirstChild().getNodeValue().trim();
                        
                        // Unlike code, unmatched type text has no fallback and leaves type
                        // unchanged, so it stays -1 or keeps an earlier child's result.
                        if (data.equals(xmlNames[10]))
                        {
                            type = 90;
                        }
                        else if (data.equals(xmlNames[1]))
                        {
                            type = 91;
                        }
                        else if (data.equals(xmlNames[4]))
                        {
                            type = 92;
                        }
                        else if (data.equals(xmlNames[13]))
                        {
                            type = 93;
                        }
                        else if (data.equals(xmlNames[0]))
                        {
                            type = 94;
                        }
                    }
                }
            }
            
            // This test is outside the hasChildNodes branch, so a child with this tag is read
            // through XmlTool.readText even when it has no text children.
            if (childNode.getNodeName().equals(xmlNames[12]))
            {
                value = XmlTool.readText(childNode);
            }
        }
    }
    
    
    /**
     * getCode
     *
     * @return - returns code
     */
    public int getCode()
    {
        return code;
    }
    
    
    /**
     * getType
     *
     * @return - returns type
     */
    public int getType()
    {
        return type;
    }
    
    
    /**
     * getValue
     *
     * @return - returns value
     */
    public String getValue()
    {
        return value;
    }
    
    
    /**
     * These defaults are what the getters return when the element lacks the corresponding child.
     */
    private int code = -1;
    private int type = -1;
    private String value = "";
    
    
    private static final String CODE_VALUE_88;
    private static final String CODE_TAG;
    private static final String CODE_VALUE_27;
    private static final String CODE_VALUE_66;
    private static final String CODE_VALUE_28;
    private static final String CODE_VALUE_89;
    private static final String TYPE_VALUE_93;
    private static final String TYPE_VALUE_90;
    private static final String TYPE_TAG;
    private static final String CODE_VALUE_37;
    private static final String TYPE_VALUE_92;
    private static final String CODE_VALUE_36;
    private static final String TYPE_VALUE_91;
    private static final String VALUE_TAG;
    private static final String[] xmlNames;
    
    
    /**
     * Decodes an obfuscated string constant by XOR-ing each character with a rotating key.
     */
    private static String decode(final String text)
    {
        // Each character is XORed with a key picked by its index mod 5, and the keys repeat as 23,
        // 29, 111, 65, 92. For example, index 7 gives 7 % 5 = 2, so key 111. Because XOR undoes
        // itself, running the output through decode again restores the input.
        final char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            
            switch (i % 5)
            {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 92;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        // intern returns the pooled instance, so equal decoded strings share one object. The
        // constructor still compares them with equals.
        return new String(chars).intern();
    }
    
    
    static
    {
        CODE_VALUE_88 = decode("");
        TYPE_VALUE_91 = decode("");
        TYPE_VALUE_90 = decode("");
        CODE_VALUE_36 = decode("");
        CODE_VALUE_89 = decode("");
        CODE_VALUE_28 = decode("");
        CODE_VALUE_66 = decode("");
        CODE_VALUE_37 = decode("");
        TYPE_TAG = decode("");
        TYPE_VALUE_93 = decode("");
        TYPE_VALUE_92 = decode("");
        VALUE_TAG = decode("");
        CODE_VALUE_27 = decode("");
        CODE_TAG = decode("");
        
        // Entry order is significant because the constructor addresses entries by position: 11 is
        // the code tag, 6 the type tag and 12 the value tag, and the rest are the code and type
        // texts.
        xmlNames = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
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
    }
}
