/*
 * Callbacks fired by a Configurable's notify methods: one change, a removed or added range given
 * by two ints, and a start.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Listener of the changes of a <tt>Configurable</tt>.
 */
public interface ConfigListener {

	void changed(Configurable configurable);

	void rangeRemoved(int first, int second);

	void rangeAdded(int first, int second);

	void started();
}
