/*
 * Runs a tech-log copy scenario against a BTS. createWorker gets a scenario id and sends a
 * StartScenarioMessage. On a successful ResultMessage it loops over FileDataMessages, forwarding
 * sizes to the controller, starting one TechLogWorker thread and downloading the file each message
 * names, with up to three attempts, before reporting it in a FileListMessage. stop() runs from
 * another thread: it sets awaitingResponse, cancels the current download and notifies the BTS. The
 * receive loop sees that flag, reads one more message and notifies lock. Two timer tasks guard the
 * run: stopListener around each receive, and waitListener, which is rescheduled on each download
 * data callback.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Tech Log file copying scenario
 * 
 */
public class TechLogFileScenario extends AbstractTechLogScenario {

    /**
     * True until the first FileDataMessage arrives, so controller.begin() runs once per run;
     * createWorker sets it back to true at the start of each run.
     */
    private boolean initPending = true;

    /**
     * Download callback wrapper: each data callback sends a KeepAliveMessage for the current
     * scenario id and reschedules waitListener for STOP_TIMEOUT before passing the callback to the
     * controller; errors go straight to the controller.
     */
    private class TransferListener extends BaseTransferListener {

        public TransferListener(FileTransferListener listener) {
            super(listener);
        }

        @Override
        public void onData(String fileName, long size) {
            connection.sendToBTS(new KeepAliveMessage(scenarioId));
            TimerService.getInstance().schedule(waitListener, STOP_TIMEOUT);
            controller.onData(fileName, size);
        }

        @Override
        public void onError(int code) {
            controller.onError(code);
        };
    }

    public TechLogFileScenario(BtsConnection connection, TechLogType handler, FileTransferListener listener, String target,
        String channels, List<String> logLines, boolean stopping) {
        init(connection, handler, target, channels, logLines, stopping);
        // With a null listener this constructor does not assign controller.
        if (listener != null) {
            this.controller = new ListenerBtsScenario(listener);
        }

        // Both timer tasks must exist before createWorker and transferFile schedule them, so every
        // constructor path creates them.
        createResponseTimeout();
        createCleanupTask();
    }

    public TechLogFileScenario(BtsConnection connection, TechLogType handler, FileTransferListener listener, String target,
        String channels, List<String> logLines, boolean stopping, Destination messageSource) {
        this(connection, handler, listener, target, channels, logLines, stopping);
        this.messageSource = messageSource;
    }

    public TechLogFileScenario(BtsConnection connection, TechLogType handler, TechLogController controller, String target,
        String channels, List<String> logLines, boolean stopping) {

        init(connection, handler, target, channels, logLines, stopping);
        this.controller = controller;

        createResponseTimeout();
        createCleanupTask();
    }

    public TechLogFileScenario(BtsConnection connection, TechLogRequest request, Destination messageSource) {
        // The remote name becomes label, the local name reportName and the file names logLines.
        this(connection, request.getHandler(), request.getListener(), request.getRemoteName(), request.getLocalName(),
            request.getFileNames(), request.isStopping());
        this.messageSource = messageSource;
    }

    /**
     * Sends Start scenario message to BTS and handles sequential messages until all files have been transferred.
     */
    @Override
    protected Object createWorker() {

        if (CoreAssetFactory.isSnapshotMode()) {
            // In snapshot mode nothing is sent to the BTS; the controller gets error 85 and the
            // run still returns true.
            logger.debug(MESSAGES[4]);
            controller.onError(85);
            return true;
        }

        // Per-run flags are reset here so the same instance can run again; stop() and the receive
        // loop read them.
        running = true;
        initPending = true;
        finished = false;
        awaitingResponse = false;

        TransferListener transferListener = new TransferListener(controller);
        scenarioId = this.connection.createScenario();
        TechLogWorker scenarioWorker = null;

        connection.sendToBTS(new StartScenarioMessage(scenarioId, label, logLines, messageSource));
        // stopListener is scheduled for LARGE_TIMEOUT only while the blocking receive is pending,
        // and receiving is true only during it.
        TimerService.getInstance().schedule(stopListener, LARGE_TIMEOUT);
        receiving = true;
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().cancel(stopListener);

        if (response instanceof ResultMessage) {

            ResultMessage result = (ResultMessage) response;

            // If stop() set awaitingResponse during the first receive, this result is taken as the
            // reply stop was waiting for: lock is notified and no files are transferred.
            if (awaitingResponse) {
                synchronized (lock) {
                    lock.notify();
                }
                return true;
            }

            if (result.isSuccessful()) {

                connection.sendToBTS(new ScenarioMessage(scenarioId, 119));
                // The loop ends on a complete message, when stop() sets awaitingResponse, or when
                // retryCount is 1 or more at the check; retryCount is cleared after each receive.
                while (!finished && !(retryCount >= 1) && !awaitingResponse) {
                    TimerService.getInstance().schedule(stopListener, LARGE_TIMEOUT);
                    receiving = true;
                    response = connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    TimerService.getInstance().cancel(stopListener);
                    retryCount = 0;

                    if (response instanceof FileDataMessage) {
                        FileDataMessage fileMessage = (FileDataMessage) response;

                        // Status 36 and NO_ERROR (-1) both pass; any other status, e.g. 5, calls
                        // onError(5) and ends the run with false.
                        if ((fileMessage.getStatus() != 36) && !(fileMessage.getStatus() == NO_ERROR)) {
                            controller.onError(fileMessage.getStatus());
                            logger.debug(MESSAGES[0]);
                            return false;
                        }

                        // Negative sizes are not forwarded; a size of zero is.
                        if (fileMessage.getSize() >= 0) {
                            controller.onData(fileMessage.getFileName(), fileMessage.getSize());
                        }

                        if (initPending) {
                            controller.begin();
                            initPending = false;
                        }

                        // The worker thread is created on the first data message and reused. Its
                        // priority drops by one unless that would fall below MIN_PRIORITY, so 5
                        // becomes 4 but 1 stays 1. It is registered under the scenario id through
                        // a weak reference.
                        if (scenarioWorker == null) {
                            scenarioWorker = new TechLogWorker(controller, worker, reportName, connection.getBTSId(), stopping);
                            int priority = scenarioWorker.getPriority() - 1;

                            if (priority >= Thread.MIN_PRIORITY) {
                                scenarioWorker.setPriority(priority);
                            }
                            workerRefs.put(scenarioId, new WeakReference<TechLogWorker>(scenarioWorker));
                            scenarioWorker.start();
                        }

                        // Only the first FileTransferInfo in a message is transferred; a name that
                        // is blank after trimming is logged and skipped.
                        if (fileMessage.getFiles().size() > 0) {

                            FileTransferInfo serverFile = (FileTransferInfo) fileMessage.getFiles().get(0);
                            String fileNamePath = serverFile.getName();

                            if (fileNamePath != null && fileNamePath.trim().length() != 0) {

                                try {
                                    transferFile(transferListener, scenarioWorker, serverFile, fileNamePath);
                                } catch (DiskSpaceException e) {
                                    controller.onError(-1);
                                    logger.debug(MESSAGES[2]);
                                    return false;
                                }
                            } else {
                                logger.debug(MESSAGES[3]);
                            }
                        }

                        // The file carried by a complete message is handled before the worker is
                        // stopped and the run returns true.
                        if (fileMessage.isComplete()) {
                            finished = true;
                            stopWorker(scenarioWorker, true, scenarioId);
                            return true;
                        }
                    } else {
                        // Any non-file message ends the loop, and handleMessage's result becomes
                        // the run's result.
                        return handleMessage(response);
                    }
                }

                // After a stop, reads one more message for this scenario if no receive is in
                // progress, then notifies lock.
                if (awaitingResponse && !receiving) {
                    receiving = true;
                    connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized (lock) {
                        lock.notify();
                    }
                    return true;
                }

                // Reached when the loop ends without a complete message and without this pending
                // stop reply.
                stopWorker(scenarioWorker, true, scenarioId);
                return true;
            } else {

                controller.onError(result.getError());
                logger.debug(MESSAGES[1]);
                return false;
            }
        }

        onUnknownMessage(response);
        return false;
    }

    private void init(BtsConnection connection, TechLogType handler, String target, String channels, List<String> logLines,
        boolean stopping) {

        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.worker = handler;
        this.label = target;
        this.reportName = channels;
        this.logLines = logLines;
        this.stopping = stopping;
    }

    private void transferFile(FileTransferListener transferListener, TechLogWorker scenarioWorker, FileTransferInfo serverFile, String fileNamePath)
        throws DiskSpaceException {
        File resultFile = null;
        remoteFileName = fileNamePath.trim();
        String filePath = ScenarioUtils.toDisplayName(fileNamePath);
        int retries = 0;
        // A break inside try still runs finally but skips pause(), so the delay happens only after
        // failed attempts. retries reaches MAX_ATTEMPTS only when every attempt fails; success on
        // the second attempt leaves it at 1.
        for (retries = 0; (retries < MAX_ATTEMPTS) && !awaitingResponse; retries++) {
            try {
				resultFile = downloadFile(transferListener, serverFile);
				if (resultFile != null && resultFile.length() > 0) {
					break;
				}
			} catch (Exception e) {

				// Exceptions are logged and reported to the BTS through notifyError, then the next
				// attempt runs.
				logger.error(MESSAGES[7], e);
				ScenarioUtils.notifyError(this.connection, this.scenarioId, serverFile.getName(), e);
			} finally {
                TimerService.getInstance().cancel(waitListener);
            }
            pause();
        }

        FileListMessage listMessage = TechLogFileMessages.createFileListMessage(scenarioId, remoteFileName);
        // Once stop() has set awaitingResponse, no list message is sent for this file.
        if (!awaitingResponse) {

            // After three failures the controller gets the file name and the list message carries
            // status 37. With testMode 0 it is sent and the file is not given to the worker;
            // otherwise execution falls through and the worker receives resultFile, which may be
            // null or empty.
            if (retries == MAX_ATTEMPTS) {
                logger.debug(MESSAGES[6] + filePath);
                try {
                    controller.onError(serverFile.getName());
                } catch (Exception e) {
                    logger.error(MESSAGES[5] + e);
                }
                listMessage.setStatus(37);
                if (testMode == 0) {
                    connection.sendToBTS(listMessage);
                    return;
                }
            }
            // The worker gets the file under its display name, then the list message reports the
            // file to the BTS.
            scenarioWorker.addResult(new ScenarioCallback(filePath, resultFile));
            connection.sendToBTS(listMessage);
        }
    }

    private void createCleanupTask() {
        waitListener = new CleanupTask(this);
    }

    private void createResponseTimeout() {
        stopListener = new ResponseTimeoutTask(this);
    }

    private File downloadFile(FileTransferListener listener, FileTransferInfo p_serverFile) throws FileTransferException {
        // A new handler is created for each attempt and kept in the field so stop() can cancel the
        // download in progress.
        fileTransferHandler = connection.getFileTransferFactory().createHandler();
        fileTransferHandler.setInfo(p_serverFile);
        return fileTransferHandler.download(listener);
    }

    /**
     * Pause until next try.
     */
    private void pause() {
        try {
            // Sleeps responseTimeout milliseconds; an interrupt is only logged, so the retry loop
            // goes on.
            Thread.sleep(responseTimeout);
        } catch (InterruptedException e) {
            logger.error(MESSAGES[8], e);
        }
    }

    @Override
    protected void setResponseTimeout(int p_responseTimeout) {
        // Sets the delay that pause() uses between download attempts.
        this.responseTimeout = p_responseTimeout;
    }

    // Instance variables
    private boolean finished = false;
    private FileTransferHandler fileTransferHandler;
    /**
     * Holds the trimmed name of the latest file; stop() sends it in the cancel notice, and it
     * stays empty before any transfer.
     */
    private String remoteFileName = "";

    // Constants
    private static final int MAX_ATTEMPTS = 3;
    private static final int NO_ERROR = -1;
    private static final char[] KEY = { 113, 101, 46, 26, 11 };
    private static final String[] MESSAGES = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    // END: Instance variables

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Same XOR scheme as BaseScenario, with this class's own key.
            chars[i] ^= KEY[i % KEY.length];
        }
        return new String(chars).intern();
    }

    /**
     * Cancels the running scenario.
     */
    @Override
    public boolean stop() {

        // A stopped scenario needs nothing; while running, only the first call cancels, and later
        // calls find awaitingResponse set and just log.
        if (!running) {
            return true;
        }

        if (!awaitingResponse) {
            logger.debug(MESSAGES[12]);
            // Set first so the download retries and the receive loop leave at their next check.
            awaitingResponse = true;

            if ((connection == null) || (controller == null)) {
                logger.debug(MESSAGES[10]);
                return true;
            }

            try {

                // A failing cancel is only logged, so the cancel notice and stopScenario still
                // run.
                fileTransferHandler.cancel();
            } catch (Exception e) {

                logger.debug(MESSAGES[11], e);

            }

            // Tells the BTS the current file is cancelled, then calls receiveResponse and
            // stopScenario.
            ScenarioUtils.notifyCancelled(connection, scenarioId, remoteFileName);
            receiveResponse();
            stopScenario();
            if (testMode != 0) {
                logger.debug(MESSAGES[9]);
                return true;
            }
            return true;
        } else {
            logger.debug(MESSAGES[9]);
            return true;
        }
    }
}
