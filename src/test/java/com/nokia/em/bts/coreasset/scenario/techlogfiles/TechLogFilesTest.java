package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.ScenarioCreatedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

public class TechLogFilesTest {

    private final BTSConnectionImpl c = (BTSConnectionImpl) MasterSupport.createConnection(false);
    private final BtsStandIn bts = c.getBts();
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private CountDownLatch done;

    private void event(String e, boolean last) {
        events.add(e);
        if (last) {
            done.countDown();
        }
    }

    /** Files handed on: name and content. */
    private final TechLogType handler = (name, file) -> {
        try {
            event(name + "=" + Files.readString(file.toPath()), true);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    };

    private final FileTransferListener listener = new FileTransferListener() {
        public void onTransferStarted() { event("started", false); }
        public void onTransferSucceeded(String file) { event("done " + file, false); }
        public void onTransferError(int code) { event("status " + code, true); }
        public void onResultFailure(int code, String text) { event("failed " + code + " " + text, false); }
        public void onError(int code) { event("error " + code, true); }
    };

    private final TechLogRequest request = new TechLogRequest() {
        public TechLogType getHandler() { return handler; }
        public FileTransferListener getListener() { return listener; }
        public String getRemoteName() { return "remote"; }
        public String getLocalName() { return "local"; }
        public List<String> getFileNames() { return List.of("line"); }
        public boolean isStopping() { return false; }
    };

    private final TechLogKind kind = new TechLogKind() {
        public void onStatus(int status) { event("status " + status, true); }
        public void onError(int code) { event("error " + code, true); }
        public void onFilesReceived(List<TechLogFileEntry> files) { event("files " + files.size(), true); }
        public void onResponseWithErrors(List<TechLogFileEntry> files) { event("errors " + files.size(), true); }
        public void onAlternateWithErrors(List<TechLogFileEntry> files) { event("alternate " + files.size(), true); }
    };

    private List<String> run(Scenario scenario, int count) throws InterruptedException {
        events.clear();
        done = new CountDownLatch(count);
        scenario.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return events;
    }

    /** The BTS accepts the start, offers one file with its last data message and records its acknowledgement. */
    private void offer(String name, byte[] content) {
        FileTransferInfo info = bts.offer(name, content);
        bts.answer(ScenarioMessage.class, r -> new FileDataMessage(r.getId(), 36, name, content.length, List.of(info), true));
        bts.answer(FileListMessage.class, r -> {
            event("list " + ((FileListMessage) r).getNames() + ((FileListMessage) r).getStatus(), true);
            return null;
        });
    }

    @After
    public void close() {
        bts.close();
    }

    /** createTechLogFetch(TechLogType, ...) x4 and createTechLogFilter(TechLogType, ...): fetched over FTP, handed on, acknowledged. */
    @Test
    public void download() throws Exception {
        Scenario[] scenarios = { new TechLogDownloadScenario(c, handler, listener, "d", "u", true, List.of("l"), false, Destination.BTS),
                new TechLogDownloadScenario(c, handler, listener, "d", "u", false, List.of("l"), true, Destination.BTS),
                new TechLogDownloadScenario(c, handler, listener, "d", "u", true, false, Destination.BTS),
                new TechLogDownloadScenario(c, handler, listener, "d", "u", false, true, Destination.BTS),
                new TechLogFileScenario(c, handler, listener, "d", "u", List.of("l"), false, Destination.BTS),
                new TechLogFileScenario(c, request, Destination.BTS) };
        for (Scenario scenario : scenarios) {
            offer("a.log", "abc".getBytes());
            assertTrue(run(scenario, 2).containsAll(List.of("started", "a.log=abc", "list [a.log]0")));
        }
        assertNotNull(bts.last(StartScenarioMessage.class));
        assertEquals(6, bts.received().stream().filter(m -> m instanceof ScenarioMessage).count());
    }

    /** createTechLogFilterAndDownload: a gz file is unpacked before it is handed on. */
    @Test
    public void unpackGzip() throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("abc".getBytes());
        }
        offer("a.log.gz", gz.toByteArray());
        assertTrue(run(new TechLogFilterScenario(c, request, Destination.BTS), 2).contains("a.log.gz=abc"));
    }

    /** createTechLogFilter(TechLogRequest, BiPredicate): a zip file the filter refuses is unpacked. */
    @Test
    public void unpackZip() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("x.txt"));
            out.write("x".getBytes());
            out.putNextEntry(new ZipEntry("y.txt"));
            out.write("y".getBytes());
        }
        offer("b.zip", zip.toByteArray());
        List<String> tested = new CopyOnWriteArrayList<String>();
        BiPredicate<String, Integer> probe = (name, index) -> tested.add(name + index) && false;
        assertTrue(run(new TechLogFilterScenario(c, request, Destination.BTS, probe), 3).containsAll(List.of("x.txt=x", "y.txt=y")));
        assertEquals(List.of("B.ZIP" + c.getBTSId()), tested);
    }

    /** Ack -> 68, failed result -> its code, a failed data message -> its status, a missing file -> 37 in the list. */
    @Test
    public void downloadErrors() throws Exception {
        bts.answer(StartScenarioMessage.class, r -> new AckMessage(r.getId()));
        assertEquals(List.of("status 68"), run(new TechLogFileScenario(c, request, Destination.BTS), 1));
        bts.answer(StartScenarioMessage.class, r -> new ResultMessage(r.getId(), false, 7, ""));
        assertEquals(List.of("error 7"), run(new TechLogFileScenario(c, request, Destination.BTS), 1));
        bts.answer(ScenarioMessage.class, r -> new FileDataMessage(r.getId(), 37, "a.log", 3, List.of(), true));
        assertEquals(List.of("error 37"), run(new TechLogFileScenario(c, request, Destination.BTS), 1));
        FileTransferInfo info = bts.offer("a.log", "abc".getBytes());
        info.setFileName("gone.log");
        info.setRemotePath("gone.log");
        bts.answer(ScenarioMessage.class, r -> new FileDataMessage(r.getId(), 36, "gone.log", 3, List.of(info), true));
        TechLogFileScenario scenario = new TechLogFileScenario(c, request, Destination.BTS);
        scenario.setResponseTimeout(1);
        bts.answer(FileListMessage.class, r -> {
            event("list " + ((FileListMessage) r).getNames() + ((FileListMessage) r).getStatus(), true);
            return null;
        });
        assertEquals(List.of("started", "failed 37 gone.log", "list [gone.log]37"), run(scenario, 1));
    }

    /** createTechLogListing: progress of the collection until the scenario is stopped. */
    @Test
    public void listing() throws Exception {
        c.addMessageFactory(new XmlMessageParser());
        bts.answer(ScenarioStartMessage.class, r -> new ScenarioCreatedMessage(r.getId(), 36, 10), r -> "<TechLogFilesMessage/>");
        TechLogListener progress = new TechLogListener() {
            public void setStatus(int status) { event("status " + status, false); }
            public void setProgress(int value) { event("progress " + value, false); }
            public void setProgress(List<TechLogFile> files) { event("files " + files.size(), true); }
        };
        TechLogRequestScenario scenario = new TechLogRequestScenario(c, progress, Destination.BTS);
        assertEquals(List.of("status 36", "progress 10", "files 0"), run(scenario, 1));
        assertTrue(scenario.stop());
        assertNotNull(bts.last(ScenarioStopMessage.class));
    }

    /** createTechLogCommand and createHwAction(TechLogKind): the file list asked for and reported. */
    @Test
    public void fileList() throws Exception {
        c.addMessageFactory(new XmlMessageParser());
        bts.answer(TechLogFilesRequest.class, r -> "<TechLogFilesMessage2/>");
        assertEquals(List.of("errors 0"), run(new TechLogSimpleScenario(c, kind, Destination.BTS), 1));
        // the names are matched against hidden strings: an empty list is unexpected
        bts.answer(TechLogFilesRequest.class, r -> "<TechLogFilesMessage2/>");
        assertEquals(List.of("error 28"), run(new TechLogScenario(c, kind, List.of(new TechLogFileEntry("a", 0x24)), Destination.BTS), 1));
        assertEquals(2, bts.received().size());
    }

    /** Listing: Ack -> 68, failed result -> its code. */
    @Test
    public void listErrors() throws Exception {
        bts.answer(TechLogFilesRequest.class, r -> new AckMessage(r.getId()));
        assertEquals(List.of("error 68"), run(new TechLogScenario(c, kind, List.of(), Destination.BTS), 1));
        bts.answer(TechLogFilesRequest.class, r -> new ResultMessage(r.getId(), false, 9, ""));
        assertEquals(List.of("error 9"), run(new TechLogSimpleScenario(c, kind, Destination.BTS), 1));
    }
}
