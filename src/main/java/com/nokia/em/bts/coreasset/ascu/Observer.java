package com.nokia.em.bts.coreasset.ascu;

/**
 * Observer of an <tt>Asset</tt>.
 */
public interface Observer {
}
