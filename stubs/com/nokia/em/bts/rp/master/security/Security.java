// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.security;

/**
 * The security manager of a BTS connection.
 */
public interface Security {
}
