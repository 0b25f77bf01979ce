/*
 * Builds a message from an XML node by reading its header and collecting one TechLogFile (name and
 * size) for each matching entry nested under matching data elements. The constructor walks three
 * levels of child nodes and compares element names against tag constants, which decode unmasks
 * when the class loads. getTechLogFiles then exposes the filled list. Parse problems inside a data
 * element are logged rather than thrown, so a message is still built from partly malformed input.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message listing the technical log files (name and size) read from an XML
 * node.
 */
public class TechLogFilesMessage extends BaseMessage {
    /**
     * Parses the header and the log file entries of the given node.
     * 
     * @param messageId
     *            ID of the message.
     * @param mtc_techlogfiles_req
     *            Node holding the message.
     * @throws Exception
     *             Thrown when the header cannot be read.
     */
    public TechLogFilesMessage(int messageId, Node mtc_techlogfiles_req) throws Exception {
        // The instance fields techLogFiles and logger are initialized right after super returns,
        // so both are ready before the loop below uses them.
        super(messageId);

        // Initialize header node
        this.setHeader(XmlTool.readHeader(mtc_techlogfiles_req));

        // Initialize children
        NodeList rawData = mtc_techlogfiles_req.getChildNodes();

        for (int i = 0; i < rawData.getLength(); i++) {
            Node child = rawData.item(i);
            if (child.getNodeName().equals(TAG_MTC_TECHLOGFILES_DATA)) {
                // Fetch details of each log file
                try {
                    // The try covers one whole data element: a failure, such as size text that
                    // Double.valueOf cannot parse, abandons that element's remaining entries.
                    // Entries already added are kept, and the loop moves on to the next data
                    // element.
                    NodeList logfilessRawData = child.getChildNodes();
                    for (int j = 0; j < logfilessRawData.getLength(); j++) {
                        Node logFileNode = logfilessRawData.item(j);
                        if (logFileNode.getNodeName().equals(TAG_MTC_TECHLOGFILES_FILESIZE)) {
                            String fileName = null;
                            // The size stays 0 when no size element with content appears in the
                            // entry.
                            double size = 0;

                            NodeList logFileDetailsNode = logFileNode.getChildNodes();
                            // Gather values
                            for (int k = 0; k < logFileDetailsNode.getLength(); k++) {
                                Node detailsNode = logFileDetailsNode.item(k);
                                // Detail nodes without children, such as whitespace text between
                                // elements, are skipped here, so they never reach the error log.
                                if (detailsNode.hasChildNodes()) {
                                    if (detailsNode.getNodeName().equals(TAG_MTC_TECHLOGFILES_FILENAME)) {
                                        // If the name element appears twice, the later value
                                        // overwrites the earlier one.
                                        fileName = detailsNode.getFirstChild().getNodeValue().trim();
                                    }
                                    else if (detailsNode.getNodeName().equals(TAG_MTC_TECHLOGFILES_SIZE)) {
                                        size = java.lang.Double.valueOf(detailsNode.getFirstChild().getNodeValue().trim());
                                    }
                                    else {
                                        logger.error(tagNames[3] + detailsNode.getNodeName());
                                    }
                                }
                            }
                            // Create desired data structure
                            if (fileName != null) {
                                // Only entries that produced a file name reach this point; an
                                // entry with a size but no name is discarded.
                                logger.trace(tagNames[0] + fileName + tagNames[6] + size);
                                techLogFiles.add(new TechLogFile(fileName, size));
                            }
                        }
                    }
                }
                catch (Exception e) {
                    logger.error(tagNames[2], e);
                }
            }
        }
    }

    public List<TechLogFile> getTechLogFiles() {
        // Returns the same list instance the constructor filled, not a copy, so changes made by
        // callers are visible here.
        return techLogFiles;
    }

    private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();

    // Static stuff
    private static final String CONSTANT_ONE = decode("");
    private static final String CONSTANT_TWO = decode("");
    private static final String CONSTANT_THREE = decode("");
    private static final String CONSTANT_FOUR = decode("");

    private Logger logger = Logger.getLogger(getClass());

    private static final String[] tagNames = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

    /**
     * Static fields are set in textual order, so these stay below tagNames, which must already
     * hold its decoded values.
     */
    private static final String TAG_MTC_TECHLOGFILES_DATA = tagNames[4];
    private static final String TAG_MTC_TECHLOGFILES_FILENAME = tagNames[1];
    private static final String TAG_MTC_TECHLOGFILES_FILESIZE = tagNames[5];
    private static final String TAG_MTC_TECHLOGFILES_SIZE = tagNames[7];

    /**
     * Reverses the XOR masking of a stored string, cycling through five key
     * values by character position.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5; for example, index 7 gives 7 % 5 = 2 and key
            // 39, and index 10 wraps back to key 120.
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 23;
                    break;
            }
            // XOR with the same key is its own inverse, so masking and unmasking use this one
            // step.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pool's canonical instance for equal strings.
        return new String(chars).intern();
    }
}
