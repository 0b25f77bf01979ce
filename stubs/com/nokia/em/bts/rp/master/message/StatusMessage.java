// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Status report of the BTS; the last one ends the scenario.
 */
public class StatusMessage extends BaseMessage {

	private final boolean last;

	public StatusMessage(int id, boolean last) {
		super(id);
		this.last = last;
	}

	public boolean isLast() {
		return last;
	}
}
