/*
 * Turns the BTS answer to a scenario start, given as an XML node, into a code, a duration and an
 * optional file transfer description. The Node constructor reads each part through
 * XmlMessageParser and the private static helpers, then hands them to the value constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;

/**
 * Answer of the BTS to a scenario start request: its code (34 is success), the scenario's duration and the
 * file that lists the scenario's entries.
 */
public class CommandResponse extends BaseMessage {

	private final int code;

	private final long duration;

	private final FileTransferInfo fileInfo;

	public CommandResponse(int scenarioId, int code, long duration, FileTransferInfo fileInfo) {
		super(scenarioId);
		this.code = code;
		this.duration = duration;
		this.fileInfo = fileInfo;
	}

	public CommandResponse(int scenarioId, Node node) throws Exception {
		this(scenarioId, XmlMessageParser.readInt(node, "code"), readDuration(node), readFileInfo(node));
	}

	/**
	 * When read gives null the duration is 0; any other text must parse as a long, or
	 * Long.parseLong throws NumberFormatException.
	 */
	private static long readDuration(Node node) {
		String duration = XmlMessageParser.read(node, "duration");
		return duration == null ? 0 : Long.parseLong(duration);
	}

	/**
	 * Uses only the first child named fileInfo and returns null when the node has none, so a
	 * caller must allow for a null fileInfo.
	 */
	private static FileTransferInfo readFileInfo(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if ("fileInfo".equals(child.getNodeName())) {
				FileTransferInfo info = new FileTransferInfo();
				info.setHost(XmlMessageParser.read(child, "host"));
				info.setPort(XmlMessageParser.readInt(child, "port"));
				info.setUserName(XmlMessageParser.read(child, "userName"));
				String password = XmlMessageParser.read(child, "password");
				// The password is kept as a char array, and a null read stays null instead of
				// failing on toCharArray.
				info.setPassword(password == null ? null : password.toCharArray());
				info.setFileName(XmlMessageParser.read(child, "fileName"));
				info.setRemotePath(XmlMessageParser.read(child, "path"));
				return info;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	/**
	 * getCode, getStatus and getResultCode are aliases that all return the same code field.
	 */
	public int getStatus() {
		return code;
	}

	public int getResultCode() {
		return code;
	}

	public long getDuration() {
		return duration;
	}

	public FileTransferInfo getFileInfo() {
		return fileInfo;
	}
}
