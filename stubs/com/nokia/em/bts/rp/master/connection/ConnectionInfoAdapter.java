// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.connection;

/**
 * Connection state listener to extend.
 */
public class ConnectionInfoAdapter implements ConnectionInfoListener {
}
