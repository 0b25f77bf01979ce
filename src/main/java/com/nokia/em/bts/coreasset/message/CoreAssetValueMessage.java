/*
 * Reads a single numeric amount from an XML element. Only the element's first child is examined:
 * it must be named TAG_AMOUNT and have a child, whose node value is parsed as a double. In every
 * other case amount keeps its default of 0.0. TAG_AMOUNT is built once in the static initializer
 * through decode, which uses a five-position XOR key.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Message read from an XML node whose first child carries a numeric amount.
 **/
public class CoreAssetValueMessage extends BaseMessage
{
    /**
     * CoreAssetValueMessage
     *
     * @param requestId
     * @param node
     */
    public CoreAssetValueMessage(final int requestId, final Node node)
    {
        super(requestId);
        
        // Only the first child is checked. If whitespace text comes before the amount element, the
        // first child is a text node named "#text" and the amount is not read.
        final Node amountNode = node.getFirstChild(); 
        
        if ((amountNode != null) && (TAG_AMOUNT.equals(amountNode.getNodeName())) && (amountNode.getFirstChild() != null))
        {
            // Double.parseDouble accepts surrounding whitespace but throws NumberFormatException
            // for non-numeric text. These unchecked exceptions propagate out of the constructor.
            amount = Double.parseDouble(amountNode.getFirstChild().getNodeValue());
        }
    }
    
    
    /**
     * getAmount
     *
     * @return - returns amount
     */
    public double getAmount()
    {
        return amount;
    }
    
    
    /**
     * Left at 0.0 when no amount is found, so a missing amount cannot be told apart from a parsed
     * zero.
     */
    private double amount;
    
    
    private static final String TAG_AMOUNT;
    private static final String TAG_NAME;
    
    
    /**
     * Decodes an obfuscated string constant by XOR-ing each character with a rotating key.
     */
    private static String decode(final String text)
    {
        // Works like the settings message's decoder but with keys 13, 10, 23, 16, 73 by index mod
        // 5; for example, index 6 gives 6 % 5 = 1, so key 10.
        final char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            
            switch (i % 5)
            {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 73;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
    
    
    static
    {
        TAG_AMOUNT = decode("");
        TAG_NAME = decode("");
    }
}
