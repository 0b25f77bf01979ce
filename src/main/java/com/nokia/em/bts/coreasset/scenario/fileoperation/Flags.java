/*
 * Holds a single static switch for the classes of this package.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Switch read by <code>FileTransfer</code>; false unless set.
 */
class Flags
{
    static boolean flag;
}
