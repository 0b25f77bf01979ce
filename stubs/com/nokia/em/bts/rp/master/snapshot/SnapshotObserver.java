// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;
import java.util.Collections;

import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.data.SnapshotInfo;

/**
 * Takes part in a snapshot: saves its part of the state when asked.
 */
public interface SnapshotObserver {

	default Collection getSavingTasks(SnapshotService.SavingContext context) {
		return context instanceof SnapshotInfo ? getSavingTasks((SnapshotInfo) context) : Collections.emptyList();
	}

	default Collection getSavingTasks(SnapshotInfo info) {
		return Collections.emptyList();
	}

	default void save(String path, SnapshotService.SavingContext context, SnapshotProcess process) {
		if (context instanceof SnapshotInfo) {
			save(path, (SnapshotInfo) context, process);
		}
	}

	default void save(String path, SnapshotInfo info, SnapshotProcess process) {
	}

	int getSavingPriority();

	void cancel(SnapshotProcess process);

	void stopProcess(int status);

	boolean isLocalisationRequired();
}
