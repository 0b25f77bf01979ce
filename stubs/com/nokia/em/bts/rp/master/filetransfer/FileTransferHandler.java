// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

/**
 * Fetches one file that a server offers over FTP (the server, port, login and remote path come
 * from the {@link FileTransferInfo}). Every transfer method fetches the file now, on the calling
 * thread, and returns the local copy; a failure throws a {@link FileTransferException} with the
 * code 404 when the file does not exist.
 */
public class FileTransferHandler {

    private FileTransferInfo info;
    private String localPath;
    private File file;
    private volatile FTPClient client;
    private volatile boolean cancelled;
    private boolean begun;

    public void setInfo(FileTransferInfo info) { this.info = info; }
    public void setTransferInfo(FileTransferInfo info) { this.info = info; }
    public void setFileInfo(FileTransferInfo info) { this.info = info; }

    /** Sets the local file the next transfer writes; without it a temporary folder is used. */
    public void setLocalPath(String localPath) { this.localPath = localPath; }

    /** Returns the fetched file, fetching it first when no transfer ran yet. */
    public File getFile() {
        return file != null ? file : fetch(null, null);
    }

    public File transfer() { return fetch(null, null); }

    public File transfer(FileTransferListener listener) { return fetch(listener, null); }

    /** Fetches into the given file, or into the given folder under the remote name. */
    public File transfer(File destination) { return fetch(null, destination); }

    public File transfer(String destination) { return fetch(null, new File(destination)); }

    public File download(FileTransferInfo info) {
        this.info = info;
        return fetch(null, null);
    }

    public File download(FileTransferListener listener) { return fetch(listener, null); }

    /**
     * Runs the transfer, reporting its events to the callback once it has begun; throws only when it
     * could not begin (no connection or login), and then reports nothing to the callback.
     */
    public synchronized void addListener(FileTransferCallback callback) {
        try {
            fetch(callback, null, false);
        } catch (FileTransferException e) {
            if (!begun) {
                throw e;
            }
        }
    }

    /** Stops a running transfer; later transfers of this handler fail. */
    public void cancel() {
        cancelled = true;
        FTPClient running = client;
        if (running != null) {
            try {
                running.disconnect();
            } catch (IOException e) {
                // the transfer fails on its own thread
            }
        }
    }

    public void abort() { cancel(); }

    private File fetch(FileTransferListener listener, File destination) {
        return fetch(listener, destination, true);
    }

    /**
     * Fetches the file. The listener hears the start once connected and logged in, the data as it arrives,
     * then the end or the failure; a failure before the start reaches it only when reportEarly is set.
     */
    private synchronized File fetch(FileTransferListener listener, File destination, boolean reportEarly) {
        begun = false;
        FileTransferListener early = reportEarly ? listener : null;
        if (info == null) {
            throw new FileTransferException(-1, "no file transfer info", null);
        }
        String remote = info.getPath() != null && !info.getPath().isEmpty() ? info.getPath() : info.getFileName();
        String name = new File(remote).getName();
        FTPClient ftp = new FTPClient();
        File local = null;
        client = ftp;
        try {
            if (cancelled) {
                throw new IOException("transfer cancelled");
            }
            local = localFile(destination, name);
            ftp.connect(info.getHost(), info.getPort() > 0 ? info.getPort() : FTP.DEFAULT_PORT);
            char[] password = info.getPassword();
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())
                    || !ftp.login(info.getUserName(), password == null ? "" : new String(password))) {
                throw failure(ftp.getReplyCode(), ftp.getReplyString(), null, early, remote);
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            String size = ftp.getSize(remote);
            begun = true;
            if (listener instanceof FileTransferCallback) {
                ((FileTransferCallback) listener).transferStarted(remote, size == null ? -1L : Long.parseLong(size.trim()));
            }
            if (size == null && ftp.getReplyCode() == FTPReply.FILE_UNAVAILABLE) {
                throw failure(ftp.getReplyCode(), ftp.getReplyString(), null, listener, remote);
            }
            if (listener != null) {
                ftp.setCopyStreamListener(new CopyStreamAdapter() {
                    @Override
                    public void bytesTransferred(long total, int bytes, long streamSize) {
                        listener.onData(remote, total);
                    }
                });
            }
            boolean done;
            try (OutputStream out = new FileOutputStream(local)) {
                done = ftp.retrieveFile(remote, out);
            }
            if (!done) {
                local.delete();
                throw failure(ftp.getReplyCode(), ftp.getReplyString(), null, listener, remote);
            }
            file = local;
            if (listener instanceof FileTransferCallback) {
                FileTransferCallback callback = (FileTransferCallback) listener;
                callback.onProgress(100);
                callback.onFileSent(remote, local.length());
                callback.onFileFinished(remote);
                callback.transferCompleted(remote);
            } else if (listener != null) {
                listener.onProgress(100f);
            }
            return local;
        } catch (IOException e) {
            if (local != null) {
                local.delete();
            }
            throw failure(ftp.isConnected() ? ftp.getReplyCode() : -1, e.getMessage(), e, begun ? listener : early, remote);
        } finally {
            client = null;
            if (ftp.isConnected()) {
                try {
                    ftp.logout();
                    ftp.disconnect();
                } catch (IOException e) {
                    // the file is complete or the failure is already reported
                }
            }
        }
    }

    private File localFile(File destination, String name) throws IOException {
        File target;
        if (destination != null) {
            target = destination.isDirectory() ? new File(destination, name) : destination;
        } else if (localPath != null) {
            target = new File(localPath);
        } else {
            target = new File(Files.createTempDirectory("transfer").toFile(), name);
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return target;
    }

    private static FileTransferException failure(int reply, String text, Throwable cause,
            FileTransferListener listener, String remote) {
        int code = reply == FTPReply.FILE_UNAVAILABLE ? 404 : (reply > 0 ? reply : -1);
        String message = "transfer of " + remote + " failed: " + (text == null ? code : text.trim());
        if (listener instanceof FileTransferCallback) {
            ((FileTransferCallback) listener).onFileError(remote);
            ((FileTransferCallback) listener).transferFailed(message);
        }
        return new FileTransferException(code, message, cause);
    }
}
