// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Acknowledgement of the BTS that did not take a request on.
 */
public class AckMessage extends BaseMessage {

	public AckMessage(int id) {
		super(id);
	}

	/**
	 * @return false: the BTS did not take the request on
	 */
	public boolean isSuccess() {
		return false;
	}
}
