// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.connection;

/**
 * Listener of a connection's state.
 */
public interface ConnectionInfoListener {
}
