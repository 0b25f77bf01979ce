package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * <p>
 * Receives the events of a <code>FileTransfer</code>: status codes and progress, and the state of each file.
 * </p>
 */
public interface FileOperationTarget
{
    /**
     * @param status status code or transfer progress
     */
    void onStatus(int status);

    /**
     * @param path path of a file that is done with
     */
    void onFileFinished(String path);

    /**
     * @param path path of a file that has been fetched
     */
    void onFileSent(String path);

    /**
     * All offered files have been handled.
     */
    void onCompleted();

    /**
     * @param fileName name of a file that failed
     * @param path its path on the BTS
     */
    void onFileResult(String fileName, String path);

    /**
     * @param fileName name of a file that failed
     * @param path its path on the BTS
     * @param code result code of the BTS's file list
     */
    void onFileResultCode(String fileName, String path, int code);
}
