// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.time;

/**
 * Listener of the BTS's time zone changes.
 */
public interface TimeZoneListener {
}
