/*
 * Every FileOperationTarget method has an empty body, so calls made after a stop trigger nothing,
 * and callers need no null check for a missing target.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * <p>
 * Takes the events of a <code>FileTransfer</code> after it was stopped and drops them.
 * </p>
 */
class NoOpFileOperationListener implements FileOperationTarget
{
    public void onStatus(int status)
    {
    }

    public void onFileFinished(String path)
    {
    }

    public void onFileSent(String path)
    {
    }

    public void onCompleted()
    {
    }

    public void onFileResult(String fileName, String path)
    {
    }

    public void onFileResultCode(String fileName, String path, int code)
    {
    }
}
