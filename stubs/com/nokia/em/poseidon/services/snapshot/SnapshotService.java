// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.services.snapshot;

/**
 * The host application's snapshot service.
 */
public interface SnapshotService {

    /** What a snapshot is being saved for. */
    interface SavingContext {
    }
}
