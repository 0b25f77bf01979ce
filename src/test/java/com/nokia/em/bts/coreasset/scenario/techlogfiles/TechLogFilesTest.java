/*
 * Drives the tech-log scenarios from the ScenarioCreator for the BTS destination against a
 * scripted BTS. Covered are downloads that are fetched, unpacked and handed on; listings of files
 * and of collection progress; and fetch, setup and deletion requests whose result is recorded on
 * an entry. The fixtures turn every outcome into event text: handler logs each handed-on file with
 * its content, listener and kind log transfer and list results, and entry logs each status set on
 * it. Tests queue replies per request class, run a scenario with a count, and check the events and
 * the messages the BTS received. offer() scripts one successful download, which several tests
 * reuse.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.ScenarioTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreatedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.TechLogFetchRequest;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.message.TechLogSetupRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class TechLogFilesTest extends ScenarioTestBase {

    /** Files handed on: name and content. */
    private final TechLogType handler = (name, file) -> {
        try {
            event(name + "=" + Files.readString(file.toPath()), true);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    };

    /**
     * started, done and failed are flagged false; status and error are flagged true. In
     * downloadErrors, three events are expected although the run's count is 1: only the list
     * acknowledgement among them is flagged true.
     */
    private final FileTransferListener listener = new FileTransferListener() {
        public void onTransferStarted() { event("started", false); }
        public void onTransferSucceeded(String file) { event("done " + file, false); }
        public void onTransferError(int code) { event("status " + code, true); }
        public void onResultFailure(int code, String text) { event("failed " + code + " " + text, false); }
        public void onError(int code) { event("error " + code, true); }
    };

    /**
     * A fixed request: it never reports stopping, and it names one file, "line". The filter tests
     * pass it as their only input besides an optional predicate.
     */
    private final TechLogRequest request = new TechLogRequest() {
        public TechLogType getHandler() { return handler; }
        public FileTransferListener getListener() { return listener; }
        public String getRemoteName() { return "remote"; }
        public String getLocalName() { return "local"; }
        public List<String> getFileNames() { return List.of("line"); }
        public boolean isStopping() { return false; }
    };

    /**
     * Each callback logs only a count or a code. So "errors 0" means onResponseWithErrors received
     * an empty list.
     */
    private final TechLogKind kind = new TechLogKind() {
        public void onStatus(int status) { event("status " + status, true); }
        public void onError(int code) { event("error " + code, true); }
        public void onFilesReceived(List<TechLogFileEntry> files) { event("files " + files.size(), true); }
        public void onResponseWithErrors(List<TechLogFileEntry> files) { event("errors " + files.size(), true); }
        public void onAlternateWithErrors(List<TechLogFileEntry> files) { event("alternate " + files.size(), true); }
    };

    /** The entry the fetch and setup scenarios record their outcome on. */
    private final TechLogFileEntry entry = new TechLogFileEntry("log", 0x24) {
        public void setStatus(int status) {
            super.setStatus(status);
            event("status " + status, true);
        }
    };

    /** The BTS accepts the start, offers one file with its last data message and records its acknowledgement. */
    private void offer(String name, byte[] content) {
        FileTransferInfo info = bts.offer(name, content);
        // The data message carries status 36, the name, the byte count and the offered file's
        // info. Its final true makes it the only data message of the download.
        bts.answer(ScenarioMessage.class, r -> new FileDataMessage(r.getId(), 36, name, content.length, List.of(info), true));
        // The acknowledgement is only logged. The names list and the status are joined with no
        // separator, so a clean download of a.log logs "list [a.log]0".
        bts.answer(FileListMessage.class, r -> {
            event("list " + ((FileListMessage) r).getNames() + ((FileListMessage) r).getStatus(), true);
            return null;
        });
    }

    /** createTechLogFetch(TechLogType, ...) x4 and createTechLogFilter(TechLogType, ...): fetched over FTP, handed on, acknowledged. */
    @Test
    public void download() throws Exception {
        // One creator builds all six download variants, so every overload is checked against the
        // same script.
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        Scenario[] scenarios = { f.createTechLogFetch(handler, listener, "d", "u", true, List.of("l")),
                f.createTechLogFetch(handler, listener, "d", "u", false, List.of("l"), true), f.createTechLogFetch(handler, listener, "d", "u", true),
                f.createTechLogFetch(handler, listener, "d", "u", false, true), f.createTechLogFilter(handler, listener, "d", "u", List.of("l"), false),
                f.createTechLogFilter(request) };
        for (Scenario scenario : scenarios) {
            // offer is repeated before every run so each scenario meets the same scripted file.
            offer("a.log", "abc".getBytes());
            // containsAll checks membership only, so this test fixes neither the order nor the
            // absence of further events. The count 2 matches the two events flagged true: the
            // handed-on file and the list acknowledgement.
            assertTrue(run(scenario, 2).containsAll(List.of("started", "a.log=abc", "list [a.log]0")));
        }
        assertNotNull(bts.last(StartScenarioMessage.class));
        // Six ScenarioMessages were received, one for each of the six scenarios run.
        assertEquals(6, bts.received().stream().filter(m -> m instanceof ScenarioMessage).count());
    }

    /** createTechLogFilter(TechLogRequest), two files: a keep-alive goes to the BTS while each file's data arrive. */
    @Test
    public void keepAliveWhileFilesArrive() throws Exception {
        FileTransferInfo a = bts.offer("a.log", "abc".getBytes());
        FileTransferInfo b = bts.offer("b.log", "de".getBytes());
        // The first data message is not marked last and the second is. The download therefore
        // takes two files from one scenario.
        bts.answer(ScenarioMessage.class, r -> new FileDataMessage(r.getId(), 36, "a.log", 3, List.of(a), false),
                r -> new FileDataMessage(r.getId(), 36, "b.log", 2, List.of(b), true));
        // The list acknowledgement is ignored here, so the run's count of 2 is met by the two
        // handed-on files alone.
        bts.ignore(FileListMessage.class);
        assertTrue(run(CoreAssetFactory.getScenario(c, Destination.BTS).createTechLogFilter(request), 2).containsAll(List.of("a.log=abc", "b.log=de")));
        // Two keep-alives were received, matching the two data messages of this download.
        assertEquals(2, bts.received().stream().filter(m -> m instanceof KeepAliveMessage).count());
    }

    /** A download started twice: the second start is refused while the first runs. */
    @Test
    public void downloadStartedTwice() throws Exception {
        offer("a.log", "abc".getBytes());
        Scenario download = CoreAssetFactory.getScenario(c, Destination.BTS).createTechLogFilter(request);
        // The wrapper starts the same scenario twice on one thread. The second start must throw
        // IllegalStateException, which is logged as "refused"; if it does not throw, fail ends the
        // test.
        assertTrue(run(new Scenario() {
            public void start() {
                download.start();
                try {
                    download.start();
                    fail("started twice");
                } catch (IllegalStateException e) {
                    event("refused", false);
                }
            }
            public boolean stop() { return true; }
        }, 2).containsAll(List.of("refused", "a.log=abc", "list [a.log]0")));
        // Only one StartScenarioMessage was received, so the refused start sent nothing.
        assertEquals(1, bts.received().stream().filter(m -> m instanceof StartScenarioMessage).count());
    }

    /** createTechLogFilterAndDownload: a gz file is unpacked before it is handed on. */
    @Test
    public void unpackGzip() throws Exception {
        // The gzip stream is closed by the try block before toByteArray is called, so the
        // compressed data is complete.
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("abc".getBytes());
        }
        offer("a.log.gz", gz.toByteArray());
        // The event keeps the .gz name but shows "abc": the handler receives the unpacked content
        // under the file's original name.
        assertTrue(run(CoreAssetFactory.getScenario(c, Destination.BTS).createTechLogFilterAndDownload(request), 2).contains("a.log.gz=abc"));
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
        // add returns true, so the predicate records name plus index and still always answers
        // false. Answering false is what leads the scenario to unpack the archive.
        BiPredicate<String, Integer> probe = (name, index) -> tested.add(name + index) && false;
        // The count 3 covers the two unpacked entries and the list acknowledgement.
        assertTrue(run(CoreAssetFactory.getScenario(c, Destination.BTS).createTechLogFilter(request, probe), 3).containsAll(List.of("x.txt=x", "y.txt=y")));
        // The predicate was called exactly once, with the name in upper case and, as its second
        // argument, the value of c.getBTSId(). It was not called for the entries inside the
        // archive.
        assertEquals(List.of("B.ZIP" + c.getBTSId()), tested);
    }

    /** A zip file with a folder entry and files in folders is unpacked. */
    @Test
    public void unpackZipWithFolders() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The folder entry has no data and yields no event. The two files are expected under
            // their base names, "x.txt" rather than "logs/x.txt".
            out.putNextEntry(new ZipEntry("logs/"));
            out.putNextEntry(new ZipEntry("logs/x.txt"));
            out.write("x".getBytes());
            out.putNextEntry(new ZipEntry("more/y.txt"));
            out.write("y".getBytes());
        }
        offer("b.zip", zip.toByteArray());
        BiPredicate<String, Integer> unpack = (name, index) -> false;
        assertTrue(run(CoreAssetFactory.getScenario(c, Destination.BTS).createTechLogFilter(request, unpack), 3).containsAll(List.of("x.txt=x", "y.txt=y")));
    }

    /** Ack -> 68, failed result -> its code, a failed data message -> its status, a missing file -> 37 in the list. */
    @Test
    public void downloadErrors() throws Exception {
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        // An Ack to the start gives onTransferError(68), logged as "status 68".
        bts.answer(StartScenarioMessage.class, r -> new AckMessage(r.getId()));
        assertEquals(List.of("status 68"), run(f.createTechLogFilter(request), 1));
        // A refusal passes its code to onError, so 7 gives "error 7".
        bts.answer(StartScenarioMessage.class, r -> new ResultMessage(r.getId(), false, 7, ""));
        assertEquals(List.of("error 7"), run(f.createTechLogFilter(request), 1));
        // A data message with status 37 and no file info ends the download with onError(37).
        bts.answer(ScenarioMessage.class, r -> new FileDataMessage(r.getId(), 37, "a.log", 3, List.of(), true));
        assertEquals(List.of("error 37"), run(f.createTechLogFilter(request), 1));
        FileTransferInfo info = bts.offer("a.log", "abc".getBytes());
        // Renaming the offered info makes the data message point to a file the BTS side does not
        // hold under that name.
        info.setFileName("gone.log");
        info.setRemotePath("gone.log");
        bts.answer(ScenarioMessage.class, r -> new FileDataMessage(r.getId(), 36, "gone.log", 3, List.of(info), true));
        TechLogFileScenario scenario = (TechLogFileScenario) f.createTechLogFilter(request);
        scenario.setResponseTimeout(1);
        bts.answer(FileListMessage.class, r -> {
            event("list " + ((FileListMessage) r).getNames() + ((FileListMessage) r).getStatus(), true);
            return null;
        });
        // The missing file is reported twice: through onResultFailure with 37 and its name, then
        // in the acknowledgement sent back, whose status is 37.
        assertEquals(List.of("started", "failed 37 gone.log", "list [gone.log]37"), run(scenario, 1));
    }

    /** createTechLogListing: progress of the collection until the scenario is stopped. */
    @Test
    public void listing() throws Exception {
        // Two replies: a created message carrying 36 and 10, then an empty TechLogFilesMessage.
        // These give, in order, the status, the progress value and a file list of size 0.
        bts.answer(ScenarioStartMessage.class, r -> new ScenarioCreatedMessage(r.getId(), 36, 10), r -> "<TechLogFilesMessage/>");
        TechLogListener progress = new TechLogListener() {
            public void setStatus(int status) { event("status " + status, false); }
            public void setProgress(int value) { event("progress " + value, false); }
            // Only the list callback is flagged true, so a run count of 1 ends with "files 0"
            // after the two progress events.
            public void setProgress(List<TechLogFile> files) { event("files " + files.size(), true); }
        };
        Scenario scenario = CoreAssetFactory.getScenario(c, Destination.BTS).createTechLogListing(progress);
        assertEquals(List.of("status 36", "progress 10", "files 0"), run(scenario, 1));
        // stop() returns true, and a ScenarioStopMessage is found among the received messages.
        assertTrue(scenario.stop());
        assertNotNull(bts.last(ScenarioStopMessage.class));
    }

    /** createTechLogCommand and createHwAction(TechLogKind): the file list asked for and reported. */
    @Test
    public void fileList() throws Exception {
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        bts.answer(TechLogFilesRequest.class, r -> "<TechLogFilesMessage2/>");
        // For an empty reply, the hardware action reports onResponseWithErrors with no files
        // rather than an error.
        assertEquals(List.of("errors 0"), run(f.createHwAction(kind), 1));
        // the names are matched against hidden strings: an empty list is unexpected
        bts.answer(TechLogFilesRequest.class, r -> "<TechLogFilesMessage2/>");
        // The same empty reply makes the command, which asked for file "a", report onError(28).
        assertEquals(List.of("error 28"), run(f.createTechLogCommand(kind, List.of(new TechLogFileEntry("a", 0x24))), 1));
        // Two messages were received in total, one request per run.
        assertEquals(2, bts.received().size());
    }

    /** Listing: Ack -> 68, failed result -> its code. */
    @Test
    public void listErrors() throws Exception {
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        bts.answer(TechLogFilesRequest.class, r -> new AckMessage(r.getId()));
        // Listing errors follow the same rule as downloads: an Ack gives 68.
        assertEquals(List.of("error 68"), run(f.createTechLogCommand(kind, List.of()), 1));
        bts.answer(TechLogFilesRequest.class, r -> new ResultMessage(r.getId(), false, 9, ""));
        // A refusal passes its code, 9, to onError.
        assertEquals(List.of("error 9"), run(f.createHwAction(kind), 1));
    }

    /** The requested file is listed, but none has a special name: the listing is unexpected -> 28. */
    @Test
    public void fileListWithoutSpecialName() throws Exception {
        org.w3c.dom.Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("TechLogFilesMessage2");
        bts.answer(TechLogFilesRequest.class, r -> {
            try {
                // the reply's elements are named by hidden strings: the listed file is given here
                return new TechLogFilesMessage2(r.getId(), node) {
                    // Overriding getLogFiles makes the reply list "a" without building its XML
                    // elements.
                    public List<TechLogFileEntry> getLogFiles() { return List.of(new TechLogFileEntry("a", 0x24)); }
                };
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        // Although the requested file "a" is listed, the command still reports 28, as the test's
        // description states.
        assertEquals(List.of("error 28"), run(f.createTechLogCommand(kind, List.of(new TechLogFileEntry("a", 0x24))), 1));
    }

    /** createTechLogFetch(TechLogFileEntry, ...) x2, createTechLogFetchRequest, createTechLogDeletion: the BTS's result on the entry. */
    @Test
    public void fetchAndDelete() throws Exception {
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        // All four scenarios share the one entry. Each run must leave exactly one status, 36, on
        // it.
        Scenario[] scenarios = { f.createTechLogFetch(entry, "d", 2, Map.of(1L, 2L)), f.createTechLogFetch(entry, "d"),
                f.createTechLogFetchRequest(entry), f.createTechLogDeletion(entry, 7, List.of(new TechLogEntry("x"))) };
        for (Scenario scenario : scenarios) {
            assertEquals(List.of("status 36"), run(scenario, 1));
        }
        // Four TechLogFetchRequests were received, so the deletion sends the same request type as
        // the three fetches.
        assertEquals(4, bts.received().stream().filter(m -> m instanceof TechLogFetchRequest).count());
    }

    /** createTechLogOperation x2. */
    @Test
    public void setup() throws Exception {
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        // Both setup overloads record 36 on the entry, and each sends one TechLogSetupRequest.
        assertEquals(List.of("status 36"), run(f.createTechLogOperation(entry, "d"), 1));
        assertEquals(List.of("status 36"), run(f.createTechLogOperation(entry, "d", List.of(1, 2)), 1));
        assertEquals(2, bts.received().stream().filter(m -> m instanceof TechLogSetupRequest).count());
    }

    /** Fetch and setup: Ack -> 68, failed result -> its code, anything else -> 28. */
    @Test
    public void fetchErrors() throws Exception {
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        // An Ack to a fetch request sets 68 on the entry.
        bts.answer(TechLogFetchRequest.class, r -> new AckMessage(r.getId()));
        assertEquals(List.of("status 68"), run(f.createTechLogFetchRequest(entry), 1));
        // A refused setup sets its own code, 4, on the entry.
        bts.answer(TechLogSetupRequest.class, r -> new ResultMessage(r.getId(), false, 4, ""));
        assertEquals(List.of("status 4"), run(f.createTechLogOperation(entry, "d"), 1));
        // A StatusMessage is neither an Ack nor a result, so the fetch sets 28 on the entry.
        bts.answer(TechLogFetchRequest.class, r -> new StatusMessage(r.getId(), true));
        assertEquals(List.of("status 28"), run(f.createTechLogFetch(entry, "d"), 1));
    }
}
