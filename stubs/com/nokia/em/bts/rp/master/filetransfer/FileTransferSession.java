// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * An FTP server over one local folder, on a free port of the loopback address, with one user
 * whose password is made up for this session. The other side logs in to fetch (or store) files.
 */
public class FileTransferSession {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String userName = "transfer";
    private final String password = String.format("%016x", RANDOM.nextLong());
    private FileTransferListener listener;
    private File folder;
    private FtpServer server;
    private int port;

    /** Serves the folder now. */
    public void start(FileTransferListener listener, String folder) {
        init(listener, folder);
        start();
    }

    /** Serves the folder now. */
    public void open(FileTransferListener listener, String folder) {
        init(listener, folder);
        start();
    }

    /** Sets what to serve; {@link #start()} starts serving. */
    public void init(FileTransferListener listener, String folder) {
        this.listener = listener;
        this.folder = new File(folder == null ? "." : folder).getAbsoluteFile();
    }

    /** Starts serving (once) and returns the port. */
    public synchronized int start() {
        if (server != null && !server.isStopped()) {
            return port;
        }
        try {
            FtpServerFactory serverFactory = new FtpServerFactory();
            ListenerFactory listenerFactory = new ListenerFactory();
            listenerFactory.setServerAddress(InetAddress.getLoopbackAddress().getHostAddress());
            listenerFactory.setPort(0);
            Listener ftpListener = listenerFactory.createListener();
            serverFactory.addListener("default", ftpListener);
            BaseUser user = new BaseUser();
            user.setName(userName);
            user.setPassword(password);
            user.setHomeDirectory(folder.getPath());
            user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
            serverFactory.getUserManager().save(user);
            Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
            ftplets.put("events", new Events());
            serverFactory.setFtplets(ftplets);
            server = serverFactory.createServer();
            server.start();
            port = ftpListener.getPort();
            return port;
        } catch (FtpException e) {
            throw new FileTransferException(-1, "cannot serve " + folder, e);
        }
    }

    public int getPort() { return port; }

    public String getUserName() { return userName; }

    public String getPassword() { return password; }

    public File getFolder() { return folder; }

    public synchronized boolean isOpen() {
        return server != null && !server.isStopped();
    }

    public synchronized void stop() {
        if (server != null && !server.isStopped()) {
            server.stop();
        }
    }

    public void close() { stop(); }

    /** Reports the files the other side fetches to the listener of the session. */
    private class Events extends DefaultFtplet {

        @Override
        public FtpletResult onDownloadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
            if (listener instanceof FileTransferCallback) {
                ((FileTransferCallback) listener).transferStarted(request.getArgument(),
                        new File(folder, request.getArgument()).length());
            }
            return super.onDownloadStart(session, request);
        }

        @Override
        public FtpletResult onDownloadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
            if (listener instanceof FileTransferCallback) {
                ((FileTransferCallback) listener).transferCompleted(request.getArgument());
            } else if (listener != null) {
                listener.onProgress(100f);
            }
            return super.onDownloadEnd(session, request);
        }
    }
}
