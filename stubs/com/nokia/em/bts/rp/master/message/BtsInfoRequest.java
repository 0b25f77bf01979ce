// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Request for the BTS's information.
 */
public class BtsInfoRequest extends BtsMessage {

	public BtsInfoRequest(int id) {
		super(id);
	}

	public BtsInfoRequest(int id, Destination destination) {
		super(id, destination);
	}
}
