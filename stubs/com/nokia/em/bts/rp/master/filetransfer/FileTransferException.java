// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A failed file transfer; the code is 404 when the file does not exist, else the FTP reply code
 * (or -1 when no reply came).
 */
public class FileTransferException extends RuntimeException {

    private final int code;

    public FileTransferException(int code) {
        this(code, null, null);
    }

    public FileTransferException(int code, String message, Throwable cause) {
        super(message == null ? "file transfer failed: " + code : message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
