// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.snapshot;

/**
 * A running snapshot, to which the observers report.
 */
public interface SnapshotProcess {

	void beginTask(String name, int done, int total, boolean cancellable);

	void reportProgress(String name, int done, int total, boolean cancellable);

	void reportStatus(String text, int status, boolean error);

	void complete(SnapshotObserver observer);

	void cancel(SnapshotObserver observer);

	void taskFinished(SnapshotObserver observer);

	void taskCancelled(SnapshotObserver observer);
}
