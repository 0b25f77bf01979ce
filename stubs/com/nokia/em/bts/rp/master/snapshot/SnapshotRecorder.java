// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.snapshot;

/**
 * Records the snapshot of the BTS's state.
 */
public interface SnapshotRecorder {
}
