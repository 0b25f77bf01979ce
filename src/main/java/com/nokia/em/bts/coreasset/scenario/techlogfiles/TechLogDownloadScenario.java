/*
 * Tech log download that picks its file handler at construction. With preserve set, the caller's
 * handler receives files as fetched. Otherwise the handler is wrapped by
 * TechLogFilterScenario.extracting so archives are unpacked first. All other arguments go
 * unchanged to TechLogFileScenario.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Tech log download that hands on the fetched files as they are, or unpacked.
 */
public class TechLogDownloadScenario extends TechLogFileScenario {

    /**
     * @param preserve true: the files are handed on as fetched; false: gzip and zip files are unpacked first
     */
    public TechLogDownloadScenario(BtsConnection connection, TechLogType handler, FileTransferListener listener, String target,
        String channels, boolean preserve, List<String> logLines, boolean stopping, Destination messageSource) {
        // The wrapper gets a null filter, so TechLogFileExtractor's default applies, and the BTS
        // id is read from this connection.
        super(connection, preserve ? handler : TechLogFilterScenario.extracting(handler, null, connection), listener, target,
            channels, logLines, stopping, messageSource);
    }

    public TechLogDownloadScenario(BtsConnection connection, TechLogType handler, FileTransferListener listener, String target,
        String channels, boolean preserve, boolean stopping, Destination messageSource) {
        // A new, mutable ArrayList per instance, so two scenarios never share a log-line list.
        this(connection, handler, listener, target, channels, preserve, new ArrayList<String>(), stopping, messageSource);
    }
}
