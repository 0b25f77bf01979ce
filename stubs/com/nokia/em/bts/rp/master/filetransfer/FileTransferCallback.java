// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Per-file events of a transfer; subclasses override the ones they need.
 */
public class FileTransferCallback implements FileTransferListener {

    public void transferStarted(String fileName, long size) {}

    public void transferCompleted(String fileName) {}

    public void transferFailed(String message) {}

    public void onProgress(int percent) {}

    public void onFileSent(String fileName, long size) {}

    public void onFileFinished(String fileName) {}

    public void onFileError(String fileName) {}
}
