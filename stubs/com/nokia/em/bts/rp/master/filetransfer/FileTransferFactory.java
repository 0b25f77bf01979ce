// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.filetransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the FTP clients and servers of one connection and remembers the servers it made.
 */
public class FileTransferFactory {

    private final List<FileTransferSession> sessions = new ArrayList<FileTransferSession>();

    public FileTransferHandler create() { return new FileTransferHandler(); }

    public FileTransferHandler createHandler() { return new FileTransferHandler(); }

    public FileTransferHandler createTransfer() { return new FileTransferHandler(); }

    public synchronized FileTransferSession createSession() {
        FileTransferSession session = new FileTransferSession();
        sessions.add(session);
        return session;
    }

    /** The sessions made here that serve their folder now. */
    public synchronized List<FileTransferSession> getOpenSessions() {
        List<FileTransferSession> open = new ArrayList<FileTransferSession>();
        for (FileTransferSession session : new ArrayList<FileTransferSession>(sessions)) {
            if (session.isOpen()) {
                open.add(session);
            } else if (session.getPort() != 0) {
                sessions.remove(session);
            }
        }
        return open;
    }
}
