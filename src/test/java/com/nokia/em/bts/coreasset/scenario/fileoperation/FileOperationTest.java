/*
 * Covers the file-operation scenarios of ScenarioTestBase's factory: fetching listed files, the
 * limit scenario driven by a FileOperationSpec, and the request-and-result operations. Three
 * recording callbacks, target, spec and result, each turn their calls into event strings. Each
 * passes true for the calls that every expected list ends with. Each test scripts the bts replies,
 * runs a scenario and compares the returned list. Fetched files land in a temporary folder so
 * their content can be checked.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.ScenarioTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.FileInfoResponseMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperationTest extends ScenarioTestBase {

    /**
     * The rule gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final FileOperationTarget target = new FileOperationTarget() {
        // A status of 100 is recorded without ending the run; it comes before the files in
        // successful runs. Any other status ends it.
        public void onStatus(int status) { event("status " + status, status != 100); }
        public void onFileFinished(String path) { event("finished " + path, false); }
        public void onFileSent(String path) { event("sent " + path, false); }
        public void onCompleted() { event("completed", true); }
        public void onFileResult(String name, String path) { event("result " + name + " " + path, false); }
        // Only the code is recorded, not the name or path.
        public void onFileResultCode(String name, String path, int code) { event("code " + code, false); }
    };

    private final FileOperationSpec spec = new FileOperationSpec() {
        public void reportProgress(int progress) { event("progress " + progress, false); }
        public void reportSuccess(int type, String value) { event("success " + type + " " + value, true); }
        // The value comes last, so an empty value leaves a trailing space, as in "status -1 -1 ".
        public void reportStatus(int code, int type, String value) { event("status " + code + " " + type + " " + value, true); }
    };

    /**
     * Result implements both interfaces, so the same object serves createTransferScript and every
     * createOperation form.
     */
    private class Result implements FileOperationCallback, FileOperationOptions {
        public void onSuccess() { event("success", true); }
        public void onFailure(int code) { event("failure " + code, true); }
    }

    private final Result result = new Result();

    /** createHwAction(target, date, dir): the offered file is fetched over FTP and acknowledged. */
    @Test
    public void getFiles() throws Exception {
        // The offered bytes are what the fetch must write to dir.
        FileTransferInfo info = bts.offer("a.log", "abc".getBytes());
        info.setType("log");
        info.setStatus("ready");
        // One FileInfoResponseMessage with 36 lists the file for the ScenarioMessage request.
        bts.answer(ScenarioMessage.class, r -> new FileInfoResponseMessage(r.getId(), 36, List.of(info)));
        File dir = tmp.newFolder();
        // The expected order is status 100, then sent and finished for a.log, then completed,
        // which ends the run.
        assertEquals(List.of("status 100", "sent a.log", "finished a.log", "completed"), run(factory().createHwAction(target, "logs", dir)));
        // The fetched file is written under its own name inside the folder passed to
        // createHwAction.
        assertEquals("abc", Files.readString(new File(dir, "a.log").toPath()));
        assertEquals(List.of("a.log"), bts.last(FileListMessage.class).getNames());
    }

    /** createGetFiles(target, ...): a file the BTS lacks before one it has, an empty list, an Ack, another answer -> 28. */
    @Test
    public void getFilesErrors() throws Exception {
        FileTransferInfo info = bts.offer("a.log", "abc".getBytes());
        info.setType("log");
        info.setStatus("ready");
        // gone.log was never offered, so a.log cannot be fetched. It is reported through
        // onFileResult with gone.log as both name and path, and the scenario then fetches g.log.
        info.setRemotePath("gone.log");
        FileTransferInfo next = bts.offer("g.log", "g".getBytes());
        next.setType("log");
        next.setStatus("ready");
        bts.answer(ScenarioMessage.class, r -> new FileInfoResponseMessage(r.getId(), 36, List.of(info, next)));
        assertEquals(List.of("result gone.log gone.log", "status 100", "sent g.log", "finished g.log", "completed"),
                run(factory().createGetFiles(target, 1)));
        // Only g.log, the file actually fetched, is acknowledged.
        assertEquals(List.of("g.log"), bts.last(FileListMessage.class).getNames());
        bts.answer(ScenarioMessage.class, r -> new FileInfoResponseMessage(r.getId(), 36, List.of()));
        // An empty file list gives status 66.
        assertEquals(List.of("status 66"), run(factory().createGetFiles(target, 1, 1000)));
        bts.answer(ScenarioMessage.class, r -> new AckMessage(r.getId()));
        // An Ack instead of a file list gives status 68.
        assertEquals(List.of("status 68"), run(factory().createGetFiles(target, 1, 2, 1)));
        bts.answer(ScenarioMessage.class, r -> new KeepAliveMessage(r.getId()));
        // A KeepAliveMessage as the only reply gives status 28; each createGetFiles form here
        // takes different trailing arguments.
        assertEquals(List.of("status 28"), run(factory().createGetFiles(target, 1, "a.log", 2, 1000)));
    }

    /** createGetFiles(spec, ...): keep-alive, progress, then the resulting setting. */
    @Test
    public void limitScenario() throws Exception {
        // Three replies in order: a KeepAliveMessage, then two raw strings that bts sends as they
        // stand.
        bts.answer(CreateScenarioMessage.class, r -> new KeepAliveMessage(r.getId()), r -> "<CoreAssetValueMessage/>",
                r -> "<CoreAssetSettingsMessage/>");
        // The keep-alive shows up as progress 0, and the run then ends in reportStatus with -1, -1
        // and an empty value.
        assertEquals(List.of("progress 0", "status -1 -1 "), run(factory().createGetFiles(spec, 3, 1000L)));
        assertNotNull(bts.last(CreateScenarioMessage.class));
    }

    /** No message within the timeout -> 68; an unexpected answer -> 28. */
    @Test
    public void limitScenarioErrors() throws Exception {
        // No replies are given, so bts receives the request and answers nothing.
        bts.answer(CreateScenarioMessage.class);
        // With 200 passed twice, the wait runs out and reports 68 with type 94.
        assertEquals(List.of("status 68 94 "), run(factory().createGetFiles(spec, 3, 200L, 200L)));
        // The form with 1000 reports 28 with type -1 instead.
        assertEquals(List.of("status 28 -1 "), run(factory().createGetFiles(spec, 3, 1000L)));
    }

    /** createTransferScript and createOperation: the request is sent, the result reported. */
    @Test
    public void operations() throws Exception {
        // No replies are scripted for these requests, and both runs still report success.
        assertEquals(List.of("success"), run(factory().createTransferScript(result, List.of("s.txt"))));
        assertNotNull(bts.last(com.nokia.em.bts.coreasset.message.FileOperationRequest.class));
        assertEquals(List.of("success"), run(factory().createOperation(result, 4, "v", true, "a", "b", "c")));
        // received() holds one request per run, two in all.
        assertEquals(2, bts.received().size());
    }

    /** createOperation: failed result -> its code, Ack -> 68, anything else -> 28. */
    @Test
    public void operationErrors() throws Exception {
        // Each answer scripts the FileOperationRequest reply for the next run.
        Class<?> request = com.nokia.em.bts.coreasset.message.FileOperationRequest.class;
        // A failed ResultMessage passes its code straight to onFailure, here 5 and then 6.
        bts.answer(request, r -> new ResultMessage(r.getId(), false, 5, ""));
        assertEquals(List.of("failure 5"), run(factory().createTransferScript(result, List.of("s.txt"))));
        bts.answer(request, r -> new ResultMessage(r.getId(), false, 6, ""));
        assertEquals(List.of("failure 6"), run(factory().createOperation(result, 4, "v", true, "a", "b", "c", 9L)));
        bts.answer(request, r -> new AckMessage(r.getId()));
        // An Ack gives 68.
        assertEquals(List.of("failure 68"), run(factory().createOperation(result, 4, "v")));
        bts.answer(request, r -> new KeepAliveMessage(r.getId()));
        // A KeepAliveMessage gives 28.
        assertEquals(List.of("failure 28"), run(factory().createOperation(result, 4, "v", Boolean.TRUE, 1, 2)));
    }
}
