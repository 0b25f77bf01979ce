// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Base of the messages read from the BTS's XML.
 */
public abstract class BaseMessage extends BtsMessage {

	private String content;

	private String filter;

	private String header;

	protected BaseMessage(int id) {
		super(id);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
