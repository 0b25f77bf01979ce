// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Security manager over a BTS connection.
 */
public class SecurityImpl implements Security {

	private final BtsConnection connection;

	public SecurityImpl(BtsConnection connection) {
		this.connection = connection;
	}
}
