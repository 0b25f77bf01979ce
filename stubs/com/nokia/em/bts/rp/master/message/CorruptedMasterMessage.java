// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * A message from the BTS that could not be read.
 */
public class CorruptedMasterMessage extends BaseMessage {

	public CorruptedMasterMessage(int id) {
		super(id);
	}
}
