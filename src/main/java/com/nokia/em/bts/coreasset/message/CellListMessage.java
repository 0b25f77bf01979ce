/*
 * Builds a read-only view of a cell list reply from an XML DOM node. The node-taking constructor
 * creates the status lookup map and an empty entry list, then walks the node's direct children. A
 * status element becomes a numeric response code, and each entry element becomes a CellEntry:
 * parseEntry reads its fields and hands a nested details element to parseDetails on the same
 * CellEntry before adding it to the list. Element names come from a static string table filled
 * once at class load, and callers read the results through getEntries and getCode after
 * construction.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Defines the message that contains a list of cells.
 * 
 * 
 */
public class CellListMessage extends BaseMessage {

    /**
     * Element names and the status key used by the parsers, indexed 0 to 15; the static block
     * fills every slot before any constructor can run, and nothing in this class writes it
     * afterwards.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string table.
    static {
        // Runs a small state machine: each outer pass turns the current encoded string into text,
        // stores it at table[index], then sets index, the next source string and step for the
        // following pass. Starting from step -1 the default case writes slot 0, case 0 writes slot
        // 1, and so on until case 14 writes slot 15 and leaves the loop, so all 16 slots are set
        // in order.
        String[] table = new String[16];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            // done selects the phase: 0 means transform the next character, 1 means check whether
            // the whole buffer is finished. A one-character string starts straight in the
            // transform phase, and any other length starts with the finish check, which for an
            // empty string ends the pass at once.
            int done;
            if (length == 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int slot = position;
                    // Transforms one character per entry: the inner break fires whenever limit is
                    // non-zero, so control returns to the finish check after each character.
                    while (true) {
                        char c = work[slot];
                        int key;
                        // The key repeats every five positions; for example position 7 gives 7 % 5
                        // = 2, so that character is XORed with 95, and position 10 starts the
                        // cycle again with 93.
                        switch (position % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 61;
                                break;
                            case 2:
                                key = 95;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    done = 1;
                    continue;
                }
                if (limit <= position) {
                    // Interning returns the canonical pooled instance for this text before it is
                    // stored.
                    String text = new String(buffer).intern();
                    // current is the step captured at the start of this pass, so the case chosen
                    // decides which slot receives the text just built, not the step set for the
                    // next pass.
                    switch (current) {
                        case 0:
                            target[index] = text;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = text;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = text;
                            target = table;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = text;
                            target = table;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = text;
                            target = table;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = text;
                            target = table;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = text;
                            target = table;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = text;
                            target = table;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = text;
                            target = table;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[index] = text;
                            target = table;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[index] = text;
                            break decode;
                        default:
                            target[index] = text;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
        // Assigned only after the loop has written every slot, so code in this class never sees
        // the final field partly filled.
        strings = table;
    }

    /** Message kind. */
    private final String kind;

    /** Map of response code definitions. */
    private Map<String, Integer> codeMap;

    /** List of cell entries. */
    private List<CellEntry> entries;

    /** Response code. */
    private Integer code;

    /**
     * Constructor.
     * 
     * @param id The message context id.
     */
    public CellListMessage(int id) {
        // This constructor sets only the kind; codeMap, entries and code stay null, so getCode
        // returns null for a message built this way.
        super(id);
        this.kind = strings[3];
    }

    /**
     * Constructor.
     * 
     * @param id The message context id.
     * @param node The XML node that contains the message data.
     */
    public CellListMessage(int id, Node node) {
        super(id);
        // Order matters here: the code map and entry list must exist before parseChildren runs,
        // because parsing a status reads codeMap and each parsed entry is appended to entries.
        this.kind = strings[2];

        // Create the default response code map.
        this.codeMap = this.createDefaultCodeMap();

        // Initialize the entries
        this.entries = new ArrayList<CellEntry>(10);

        // Parse the child nodes
        this.parseChildren(node);
    }

    /**
     * Creates the default response codes map.
     * 
     * @return The default response codes map.
     */
    private Map<String, Integer> createDefaultCodeMap() {
        // Holds a single status key, strings[8], mapped to code 34; any other status text has no
        // mapping.
        Map<String, Integer> codes = new HashMap<String, Integer>(3);
        codes.put(strings[8], 34);
        return codes;
    }

    /**
     * Parses the child nodes.
     * 
     * @param node The XML node that contains the message data.
     */
    private void parseChildren(Node node) {
        NodeList childNodes = node.getChildNodes();
        // Only direct children are scanned; elements that match neither name, such as comments or
        // unknown tags, fall through both tests and are ignored.
        for (int i = 0, n = childNodes.getLength(); i < n; i++) {
            /** Skip text nodes. */
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            if (strings[0].equals(childNode.getNodeName())) {
                // Surrounding whitespace is trimmed before the lookup, so a padded status still
                // matches; an unmapped status sets code to null, and a later status element
                // overwrites an earlier one.
                String status = childNode.getTextContent().trim();
                this.code = this.codeMap.get(status);
            }            
            else if (strings[1].equals(childNode.getNodeName())) {
                // Each matching element adds exactly one entry, in document order.
                this.parseEntry(childNode);
                }
            }        
    }

    /**
     * Parses an entry.
     * 
     * @param node The XML node that contains the message data.
     */
    private void parseEntry(Node node) {
        CellEntry cellEntry = new CellEntry();
        NodeList childNodes = node.getChildNodes();
        // A child name that appears twice overwrites the value set from its earlier occurrence;
        // unmatched names leave the corresponding CellEntry field untouched.
        for (int i = 0, n = childNodes.getLength(); i < n; i++) {
            /** Skip text nodes. */
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            /* Extract the node text value */
            String value = childNode.getTextContent().trim();

            if (strings[5].equals(childNode.getNodeName())) {
                cellEntry.setFirstValue(value);
            }
            else if (strings[4].equals(childNode.getNodeName())) {
                cellEntry.setSecondValue(value);
            }
            else if (strings[6].equals(childNode.getNodeName())) {
                cellEntry.setThirdValue(value);
            }
            /* Nested details */
            else if (strings[7].equals(childNode.getNodeName())) {
                // Details are written into the same CellEntry, so an entry with several details
                // elements merges them, with later values winning.
                this.parseDetails(cellEntry, childNode);
            }
        }
        // Added even when no child matched, so an empty entry element still yields a CellEntry
        // with unset fields.
        this.entries.add(cellEntry);
    }
    
    /**
     * Parses the cell details.
     * 
     * @param entry The entry to receive the parsed values.
     * @param node The XML node that contains the message data.
     */
    private void parseDetails(CellEntry entry, Node node) {
        NodeList childNodes = node.getChildNodes();
        for (int i = 0, n = childNodes.getLength(); i < n; i++) {
            /** Skip text nodes. */
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            /* Extract the node text value */
            String value = childNode.getTextContent().trim();

            // Seven detail names map one-to-one onto the seven detail setters; the table slots are
            // checked in the order 15, 11, 13, 10, 14, 12, 9, and the first match wins.
            if (strings[15].equals(childNode.getNodeName())) {
                entry.setFirstDetail(value);
            }
            else if (strings[11].equals(childNode.getNodeName())) {
                entry.setSecondDetail(value);
            }
            else if (strings[13].equals(childNode.getNodeName())) {
                entry.setThirdDetail(value);
            }
            else if (strings[10].equals(childNode.getNodeName())) {
                entry.setFourthDetail(value);
            }
            else if (strings[14].equals(childNode.getNodeName())) {
                entry.setFifthDetail(value);
            }
            else if (strings[12].equals(childNode.getNodeName())) {
                entry.setSixthDetail(value);
            }
            else if (strings[9].equals(childNode.getNodeName())) {
                entry.setSeventhDetail(value);
            }             
        }
    }
    
    /**
     * Returns an unmodifiable list of the cell entries.
     * 
     * @return The unmodifiable list of cell entries.
     */
    @SuppressWarnings("unchecked")
    public List getEntries() {
        // Wraps the live list rather than copying it; callers that try to add or remove get
        // UnsupportedOperationException.
        return Collections.unmodifiableList(this.entries);
    }
      
    /**
     * Returns the response code.
     * 
     * @return The response code.
     */
    public Integer getCode() {
        // Null when no status element was seen or its text had no entry in codeMap; 34 for the
        // single mapped status.
        return this.code;
    }
}
