// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.alarm;

/**
 * The party responsible for an alarm.
 */
public class AlarmResponsible {
}
