// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * A command for a unit of the BTS.
 */
public class CommandMessage extends BtsMessage {

	private final String label;

	public CommandMessage(int id, String label, Destination destination) {
		super(id, destination);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
