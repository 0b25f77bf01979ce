// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.util.concurrency;

/**
 * Work that a subclass runs in {@link #run()}.
 */
public abstract class ConcurrentTask implements Runnable {
}
