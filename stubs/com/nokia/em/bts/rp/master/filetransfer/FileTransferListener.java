// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Receives the events of a file transfer. Every method does nothing unless overridden.
 */
public interface FileTransferListener {

    default void onTransferStarted() {}

    default void onProgress(float progress) {}

    /** Data of a file arrives: the bytes of it fetched so far. */
    default void onData(String fileName, long size) {}

    default void onFileStatus(String name, int kind, int mode) {}

    default void onTransferSucceeded(String file) {}

    default void onCompleted() {}

    default void onTransferError(int code) {}

    default void onResultFailure(int code, String text) {}

    default void onRejected(int code) {}

    default void onError(int code) {}
}
