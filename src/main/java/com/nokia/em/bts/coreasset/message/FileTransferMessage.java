/*
 * Carries a file-transfer message as an integer type code plus either a text or a
 * FileTransferInfo. The first two constructors set these directly, and the third reads them from a
 * parsed DOM element. The XML constructor walks the element's direct children once and matches
 * each child's node name against tag constants. A type tag sets the code, a text tag sets the
 * text, and a transfer tag passes its children to parseTransfer. The tag constants come from a
 * static array filled through decode when the class loads, so they exist before any constructor
 * runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage
    extends BaseMessage
{
    /**
     * Stores the caller's type code unchecked and leaves transfer null.
     */
    public FileTransferMessage( final int ID, final int type, final String text )
    {
        super( ID );
        this.type = type;
        this.text = text;
    }

    /**
     * Leaves text null, unlike the XML constructor, which starts text at DEFAULT_TEXT.
     */
    public FileTransferMessage( final int ID, final int type, final FileTransferInfo transfer )
    {
        super( ID );
        this.type = type;
        this.transfer = transfer;
    }

    public FileTransferMessage( final int ID, final Node parsedXmlNode )
        throws Exception
    {
        super( ID );

        // These defaults remain when the matching child is missing: type stays -1 unless a type
        // tag holds a known value, text stays DEFAULT_TEXT and transfer stays null.
        type = -1;
        text = DEFAULT_TEXT;
        transfer = null;

        final NodeList nl = parsedXmlNode.getChildNodes();
        // Each child is tested against every tag on its own, so a later child with the same tag
        // overwrites an earlier one's value. Children matching no tag, such as whitespace text
        // nodes, change nothing.
        for ( int wPos = 0; wPos < nl.getLength(); ++wPos )
        {
            // type of message
            if ( nl.item( wPos ).getNodeName().compareTo( tagDataType ) == 0 )
            {
                if ( nl.item( wPos ).getFirstChild() != null )
                {
                    // Only the first child's trimmed value is compared, and a value matching none
                    // of the four constants leaves type as it was, for example still -1.
                    final String typeValue = nl.item( wPos ).getFirstChild().getNodeValue().trim();

                    if ( typeValue.compareTo( FILE_TRANSFER_MESSAGE_REQUEST ) == 0 )
                    {
                        type = 10;
                    }
                    else if ( typeValue.compareTo( FILE_TRANSFER_MESSAGE_PACKET ) == 0 )
                    {
                        type = 11;
                    }
                    else if ( typeValue.compareTo( FILE_TRANSFER_MESSAGE_INFO ) == 0 )
                    {
                        type = 43;
                    }
                    else if ( typeValue.compareTo( FILE_TRANSFER_MESSAGE_CANCELLATION ) == 0 )
                    {
                        type = 54;
                    }
                }
            }

            // message text
            if ( nl.item( wPos ).getNodeName().compareTo( tagText ) == 0 )
            {
                if ( nl.item( wPos ).getFirstChild() != null )
                {
                    text = nl.item( wPos ).getFirstChild().getNodeValue().trim();
                }
            }

            // info about the transferred file
            if ( nl.item( wPos ).getNodeName().compareTo( tagFileTransferElement ) == 0 )
            {
                // An empty transfer element has no first child, so transfer stays null rather than
                // becoming an empty FileTransferInfo.
                if ( nl.item( wPos ).getFirstChild() != null )
                {
                    transfer = parseTransfer( nl.item( wPos ).getChildNodes() );
                }
            }
        }
    }

    public final int getType()
    {
        return type;
    }

    public final String getText()
    {
        return text;
    }

    public final FileTransferInfo getTransfer()
    {
        return transfer;
    }

    /**
     * Builds a fresh FileTransferInfo from the transfer element's children. Id starts null and
     * stays null when no id child carries text. Size and part are stored as trimmed strings and
     * name as a char array. A child is skipped when it has no first child or its first child has
     * no node value. When a tag repeats, the last child wins.
     */
    private FileTransferInfo parseTransfer( final NodeList nl )
    {
        final FileTransferInfo info = new FileTransferInfo();
        info.setId( null );

        for ( int wPos = 0; wPos < nl.getLength(); ++wPos )
        {
            final Node node = nl.item( wPos );

            if ( node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null )
            {
                // check id
                if ( node.getNodeName().compareTo( tagFileTransferElementID ) == 0 )
                {
                    info.setId( node.getFirstChild().getNodeValue().trim() );
                }

                // check size
                if ( node.getNodeName().compareTo( tagFileTransferElementSize ) == 0 )
                {
                    info.setSize( node.getFirstChild().getNodeValue().trim() );
                }

                // check part
                if ( node.getNodeName().compareTo( tagFileTransferElementPart ) == 0 )
                {
                    info.setPart( node.getFirstChild().getNodeValue().trim() );
                }

                // check name
                if ( node.getNodeName().compareTo( tagFileTransferElementName ) == 0 )
                {
                    info.setName( node.getFirstChild().getNodeValue().trim().toCharArray() );
                }
            }
        }

        return info;
    }

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode( final String encoded )
    {
        // Works on a copy of the characters and XORs position i with the mask chosen by i % 5, so
        // the sixth character reuses the first mask. Because XOR undoes itself, applying the same
        // masks again restores the input. The result is interned, so equal decoded strings share
        // one instance.
        final char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; ++i )
        {
            final int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 10;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
     * These fields are set only in a constructor; the class has no setters, so a message's
     * contents do not change after construction.
     */
    private int type;
    private String text;
    private FileTransferInfo transfer;

    /********************************************************************************
     * X M L   T A G   N A M E S
     ********************************************************************************/

    private static final String[] tagNames =
        { decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
          decode( "" ),
        };
    /**
     * Each constant's meaning comes only from its position in tagNames, so reordering the array
     * changes which tag each name matches. Static fields are initialized in textual order, so
     * tagNames must stay declared above these constants.
     */
    private static final String tagFileTransferElement = tagNames[0];
    private static final String tagDataType = tagNames[1];
    private static final String tagText = tagNames[2];
    private static final String FILE_TRANSFER_MESSAGE_INFO = tagNames[3];
    private static final String FILE_TRANSFER_MESSAGE_REQUEST = tagNames[4];
    private static final String DEFAULT_TEXT = tagNames[5];
    private static final String FILE_TRANSFER_MESSAGE_PACKET = tagNames[6];
    private static final String FILE_TRANSFER_MESSAGE_CANCELLATION = tagNames[7];
    private static final String tagFileTransferElementName = tagNames[8];
    private static final String tagFileTransferElementID = tagNames[9];
    private static final String tagFileTransferElementPart = tagNames[10];
    private static final String tagFileTransferElementSize = tagNames[11];
}
