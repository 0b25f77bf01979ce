// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

import java.util.Arrays;
import java.util.List;

/**
 * Tells the BTS which of its files the client has fetched.
 */
public class FileListMessage extends BtsMessage {

	private final List<String> names;

	private final int btsId;

	private int status;

	public FileListMessage(int id, String[] names) {
		this(id, Arrays.asList(names));
	}

	public FileListMessage(int id, List<String> names) {
		this(id, names, 0);
	}

	public FileListMessage(int id, List<String> names, int btsId) {
		super(id);
		this.names = names;
		this.btsId = btsId;
	}

	public List<String> getNames() {
		return names;
	}

	public int getBtsId() {
		return btsId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
