/*
 * Carries a file transfer record plus an enabled flag, either given directly to the first
 * constructor or read from an XML DOM node by the second. The XML path scans the node's direct
 * children: one element sets the flag by comparing its text with two table strings, and another
 * element's children fill the FileTransferInfo fields, including a char array passed to setSecret.
 * Element names and flag values come from a static string table, which the static initializer
 * fills before any constructor runs, together with eight named text constants. The getters return
 * the stored flag and the same record instance.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message that carries a file transfer record and whether the transfer is enabled.
 */
public class FileTransferMessage2 extends BaseMessage {

	private static final String FIRST_TEXT;

	private static final String SECOND_TEXT;
	
	private static final String THIRD_TEXT;

	private static final String FOURTH_TEXT;
	
	private static final String FIFTH_TEXT;
	
	private static final String SIXTH_TEXT;
	
	private static final String SEVENTH_TEXT;
	
	private static final String EIGHTH_TEXT;
	
	/**
	 * Slots 0 to 7 hold the element names and flag values used by the XML constructor.
	 */
	private static final String[] strings;
	
	// Decodes the XOR-encoded string table.
	static {
		// Uses the same per-character XOR scheme as CellListMessage, but the state machine starts
		// at step 7. Steps 7 to 14 fill the eight local text variables in the order third,
		// seventh, first, fourth, eighth, sixth, fifth, second. Step -1 then writes table slot 0,
		// and cases 0 to 6 write slots 1 to 7 before breaking out.
		String[] table = new String[8];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int step = 7;
		String firstText = null;
		String secondText = null;
		String thirdText = null;
		String fourthText = null;
		String fifthText = null;
		String sixthText = null;
		String seventhText = null;
		String eighthText = null;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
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
					while (true) {
						char c = work[slot];
						int key;
						// The key cycles with period five; position 3 uses 18, and position 8 uses
						// 18 again since 8 % 5 = 3.
						switch (position % 5) {
							case 0:
								key = 119;
								break;
							case 1:
								key = 63;
								break;
							case 2:
								key = 42;
								break;
							case 3:
								key = 18;
								break;
							default:
								key = 90;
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
					String text = new String(buffer).intern();
					// Branching on current, the step captured when this pass began, decides
					// whether the text goes to a named local or to a table slot.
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
							break decode;
						case 7:
							thirdText = text;
							encoded = "";
							step = 8;
							continue decode;
						case 8:
							seventhText = text;
							encoded = "";
							step = 9;
							continue decode;
						case 9:
							firstText = text;
							encoded = "";
							step = 10;
							continue decode;
						case 10:
							fourthText = text;
							encoded = "";
							step = 11;
							continue decode;
						case 11:
							eighthText = text;
							encoded = "";
							step = 12;
							continue decode;
						case 12:
							sixthText = text;
							encoded = "";
							step = 13;
							continue decode;
						case 13:
							fifthText = text;
							encoded = "";
							step = 14;
							continue decode;
						case 14:
							secondText = text;
							encoded = "";
							step = -1;
							continue decode;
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
		// Each static final constant is assigned exactly once here, after the loop has set all
		// eight locals.
		FIRST_TEXT = firstText;
		SECOND_TEXT = secondText;
		THIRD_TEXT = thirdText;
		FOURTH_TEXT = fourthText;
		FIFTH_TEXT = fifthText;
		SIXTH_TEXT = sixthText;
		SEVENTH_TEXT = seventhText;
		EIGHTH_TEXT = eighthText;
		strings = table;
	}
	
	/** File transfer info record. */
    private FileTransferInfo fileTransfer;

    /** State representing is transfer Enabled. */
    private boolean enabled;

    /**
     * Constructor.
     * 
     * @param id The message context id.
     * @param fileTransfer FileTransfer info record.
     * @param enabled True if the file transfer is enabled.
     */
    public FileTransferMessage2(int id, FileTransferInfo fileTransfer, boolean enabled) {
        super(id);
        // Stores the given record reference as is; getFileTransfer returns this same instance.
        this.fileTransfer = fileTransfer;
        this.enabled = enabled;
    }

    /**
     * Constructor to input XML Tags and its Values
     * 
     * @param id
     * @param node
     */
	public FileTransferMessage2(int id, Node node) throws Exception {
        super(id);     

            // Starts from an empty record and a false flag, so an element missing from the XML
            // leaves its field at these defaults.
            this.fileTransfer = new FileTransferInfo();
            this.enabled = false;
            
            for (int i = 0, length = node.getChildNodes().getLength(); i < length; i++) {

                String key;
                try {
                    // The flag element's trimmed first-child text is compared with two table
                    // values: one sets true, the other false, and any other text leaves the flag
                    // as it was. With several flag elements, the last one decides.
                    if (node.getChildNodes().item(i).getNodeName().compareTo(strings[3]) == 0) {
                        // getFirstChild() returns null for an empty element, so an empty flag
                        // element ends construction with a NullPointerException.
                        key = node.getChildNodes().item(i).getFirstChild().getNodeValue()
                                .trim();
                        if (key.compareTo(strings[2]) == 0) {
                            this.enabled = true;
                        } else if (node.getChildNodes().item(i).getFirstChild()
                                .getNodeValue().trim().compareTo(strings[1]) == 0) {
                            this.enabled = false;
                        }
                    }

                    if (node.getChildNodes().item(i).getNodeName().compareTo(strings[0]) == 0) {
                        NodeList subNodes = node.getChildNodes().item(i).getChildNodes();
                        // Text nodes are not skipped here; any child whose name matches none of
                        // the four table names is simply ignored.
                        for (int k = 0; k < subNodes.getLength(); k++) {

                            Node child = subNodes.item(k);
                            if (child.getNodeName().compareTo(strings[7]) == 0) {
                                this.fileTransfer.setFirstValue(child.getFirstChild().getNodeValue()
                                        .trim());
                            } else if (child.getNodeName().compareTo(strings[4]) == 0) {
                                this.fileTransfer.setSecondValue(child.getFirstChild().getNodeValue()
                                        .trim());
                            } else if (child.getNodeName().compareTo(strings[6]) == 0) {
                                this.fileTransfer.setThirdValue(child.getFirstChild().getNodeValue()
                                        .trim());
                            } else if (child.getNodeName().compareTo(strings[5]) == 0) {
                                // This field is stored as a char array built from the trimmed text
                                // rather than as a String.
                                this.fileTransfer.setSecret(child.getFirstChild()
                                        .getNodeValue().trim().toCharArray());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the DOM calls, such as a missing child, is passed
                    // unchanged to the caller, so no partly built message is returned.
                    throw e;
                }
            }

    }

    /**
     * Returns true if the file transfer is enabled.
     * 
     * @return True if the file transfer is enabled.
     */
    public final boolean isEnabled() {
        // False unless a flag element carried the value that sets it, or the first constructor was
        // given true.
        return this.enabled;
    }

	/**
     * Returns the file transfer details.
     * 
     * @return The file transfer details.
     */
    public final FileTransferInfo getFileTransfer() {
        return this.fileTransfer;
    }

}
