/*
 * Reads a single float from a parsed DOM element. The constructor scans the element's direct
 * children, and each child whose name equals VALUE, ignoring case, has its trimmed first-child
 * text passed to parseValue. parseValue converts the text with Float.parseFloat and logs bad input
 * instead of throwing. The constants VALUE and VALUE_TAG come from decode when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedFloatMessage
    extends BaseMessage
{
    public ParsedFloatMessage( final int messageId, final Node node )
        throws Exception
    {
        super( messageId );

        // parse needed elements
        final NodeList cNodeList = node.getChildNodes();
        // Only children with their own children are examined, so bare text nodes are skipped.
        // Several matching children are each parsed, and the last one that parses wins.
        for ( int i = 0; i < cNodeList.getLength(); ++i )
        {
            // get tree node
            final Node cNode = cNodeList.item( i );

            // parse node
            if ( cNode.hasChildNodes() )
            {
                // set value element
                try
                {
                    if ( cNode.getNodeName().equalsIgnoreCase( VALUE ) )
                    {
                        parseValue( cNode.getFirstChild().getNodeValue().trim() );
                    }
                }
                catch ( final Exception e )
                {
                    throw e;
                }
            }
        }
    }

    public final float getValue()
    {
        return value;
    }

    /**
     * A parse failure is logged with VALUE_TAG prefixed to the text and then swallowed, so value
     * is left unchanged. For example, "abc" raises NumberFormatException and value keeps its
     * previous value.
     */
    private void parseValue( final String text )
    {
        try
        {
            value = Float.parseFloat( text );
        }
        catch ( final Exception ex )
        {
            Logger.getLogger( getClass() ).error( VALUE_TAG + text, ex );
        }
    }

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode( final String encoded )
    {
        // Uses the same scheme as the other message class but with its own five masks chosen by i
        // % 5.
        final char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; ++i )
        {
            final int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
     * Starts at 0, which getValue returns when no child matched or none parsed.
     */
    private float value = 0;

    /********************************************************************************
     * X M L   T A G   N A M E S
     ********************************************************************************/

    private static final String[] tagNames = { decode( "" ),
                                              decode( "" )
                                            };

    /**
     * Index 0 holds the log prefix and index 1 the element name matched in the constructor. Both
     * constants rely on tagNames being declared, and so initialized, above them.
     */
    private static final String VALUE_TAG = tagNames[0];

    private static final String VALUE = tagNames[1];

}
