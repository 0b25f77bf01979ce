// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Error reported by the BTS.
 */
public class ErrorMessage extends BaseMessage {

	public ErrorMessage(int id) {
		super(id);
	}
}
