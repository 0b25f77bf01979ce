// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.services.snapshot.data;

import com.nokia.em.poseidon.services.snapshot.SnapshotService;

/**
 * Describes one snapshot being saved.
 */
public class SnapshotInfo implements SnapshotService.SavingContext {
}
