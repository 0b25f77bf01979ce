// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.time;

/**
 * The time service of the master.
 */
public interface TimeService {
}
