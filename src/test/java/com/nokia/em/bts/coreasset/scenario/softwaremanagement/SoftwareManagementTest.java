/*
 * Exercises the software-management scenarios that factory() builds against a scripted BTS. Each
 * test queues the replies bts gives to one request class, runs a scenario, and compares the
 * ordered event texts the listeners log. Some tests then check what the BTS received or still
 * holds, such as the uploaded bytes or the open file-transfer sessions. Both listeners turn every
 * callback into one text event. The flag passed to event is true for callbacks that report an
 * outcome and false for progress.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.ScenarioTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.CoreAssetEntry;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo2;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.SoftwareRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoftwareManagementTest extends ScenarioTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Callback arguments are folded into the event text, so onFileStatus("sw.bin", 72, 36) logs
     * "file sw.bin 72 36". onTransferSucceeded keeps only the base name, so the event does not
     * depend on the temporary folder's path.
     */
    private final FileTransferListener listener = new FileTransferListener() {
        public void onTransferStarted() { event("started", false); }
        public void onFileStatus(String name, int kind, int mode) { event("file " + name + " " + kind + " " + mode, false); }
        public void onTransferSucceeded(String file) { event("succeeded " + new File(file).getName(), true); }
        public void onCompleted() { event("completed", true); }
        public void onTransferError(int code) { event("transfer error " + code, true); }
        public void onRejected(int code) { event("rejected " + code, true); }
        public void onError(int code) { event("error " + code, true); }
    };

    /**
     * The two onFinished overloads are told apart by whether a description follows the code. An
     * empty description still leaves a trailing space, which is why manualOperationErrors expects
     * "finished 68 ".
     */
    private final SoftwareManagementListener manual = new SoftwareManagementListener() {
        public void onCompleted() { event("completed", true); }
        public void onFinished(int code) { event("finished " + code, true); }
        public void onFinished(int code, String description) { event("finished " + code + " " + description, true); }
        public void onResult(int resultCode) { event("result " + resultCode, true); }
    };

    /** createFileTransfer(listener, callback, file, resume): the BTS pulls the file from the client's session. */
    @Test
    public void upload() throws Exception {
        File file = tmp.newFile("sw.bin");
        Files.writeString(file.toPath(), "image");
        // The start request gets three replies in turn: an accepted result, an entry for sw.bin
        // carrying 72 and 36, then a CoreAssetInfo2. Only the entry surfaces as an event, as "file
        // sw.bin 72 36".
        bts.answer(FileTransferStartMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""),
                r -> new CoreAssetEntry(r.getId(), "sw.bin", 72, 36), r -> new CoreAssetInfo2(r.getId(), 36));
        // The callback adds to events directly rather than through event. This puts "mode 0"
        // between the file status and the success in the expected order.
        ResultCallback result = mode -> events.add("mode " + mode);
        assertEquals(List.of("started", "file sw.bin 72 36", "mode 0", "succeeded sw.bin"),
                run(factory().createFileTransfer(listener, result, file, true)));
        // Reading the BTS inbox shows that the bytes written above really crossed over, not just
        // that the callbacks fired.
        assertEquals("image", Files.readString(new File(bts.inbox(), "sw.bin").toPath()));
    }

    /** stop() right after start(), before the transfer has opened its session: completed. */
    @Test
    public void stopRightAfterStart() throws Exception {
        // The refusal with code 7 is queued, yet the first event expected is "completed", not
        // "rejected 7". A stop issued before the session opens therefore ends the transfer before
        // the refusal is reported.
        bts.answer(FileTransferStartMessage.class, r -> new ResultMessage(r.getId(), false, 7, ""));
        Scenario transfer = factory().createFileTransfer(listener, tmp.newFile("sw.bin"), true);
        // start and stop run back to back on one thread inside the wrapper, so nothing can happen
        // between them. Only the first event is asserted.
        assertEquals("completed", run(new Scenario() {
            public void start() { transfer.start(); transfer.stop(); }
            public boolean stop() { return true; }
        }).get(0));
    }

    /** A transfer after confirm() completes at once and closes the session it opened. */
    @Test
    public void confirmedTransferClosesItsSession() throws Exception {
        FileTransferScenario transfer = (FileTransferScenario) factory().createFileTransfer(listener, tmp.newFile("sw.bin"), true);
        // confirm() is called before the run. As a result the run yields only "completed", and the
        // session list checked below is empty.
        transfer.confirm();
        assertEquals(List.of("completed"), run(transfer));
        assertTrue(c.getFileTransferFactory().getOpenSessions().isEmpty());
    }

    /** createFileTransfer(listener, file, resume): refused -> its code; an Ack -> 28. */
    @Test
    public void uploadErrors() throws Exception {
        File file = tmp.newFile("sw.bin");
        bts.answer(FileTransferStartMessage.class, r -> new ResultMessage(r.getId(), false, 7, ""));
        // A refusal passes its own code through to onRejected, so code 7 gives "rejected 7".
        assertEquals(List.of("rejected 7"), run(factory().createFileTransfer(listener, file, true)));
        bts.answer(FileTransferStartMessage.class, r -> new AckMessage(r.getId()));
        // An Ack is neither an acceptance nor a refusal; the transfer reports it through
        // onTransferError as 28.
        assertEquals(List.of("transfer error 28"), run(factory().createFileTransfer(listener, file, true)));
    }

    /** createFileTransfer(listener): the BTS confirms the transfer, or refuses it -> 302. */
    @Test
    public void transferCheck() throws Exception {
        // This test sets no reply before the first run, yet the check completes, and the request
        // it sent is then found among the received messages.
        assertEquals(List.of("completed"), run(factory().createFileTransfer(listener)));
        assertNotNull(bts.last(ScenarioRequestMessage.class));
        bts.answer(ScenarioRequestMessage.class, r -> new ResultMessage(r.getId(), false, 3, ""));
        // Unlike the upload, a refusal here is not passed through: code 3 comes back as
        // onError(302).
        assertEquals(List.of("error 302"), run(factory().createFileTransfer(listener)));
    }

    /** createSoftwareListRequest: each listed entry, then the end of the list. */
    @Test
    public void softwareList() throws Exception {
        // Four replies: the acceptance, two entries that each become a "file" event, and a closing
        // result that becomes "completed".
        bts.answer(SoftwareRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""),
                r -> new CoreAssetEntry(r.getId(), "a", 72, 36), r -> new CoreAssetEntry(r.getId(), "b", 73, 37),
                r -> new ResultMessage(r.getId(), true, 0, ""));
        assertEquals(List.of("file a 72 36", "file b 73 37", "completed"), run(factory().createSoftwareListRequest(listener)));
    }

    /** createManualSoftwareOperation: accepted, then the outcome; the scenario runs again once done. */
    @Test
    public void manualOperation() throws Exception {
        // The second reply is raw XML with an empty CoreAssetInfo element. After the acceptance,
        // this yields onFinished(28).
        bts.answer(SoftwareRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> "<CoreAssetInfo/>");
        Scenario scenario = factory().createManualSoftwareOperation(manual);
        assertEquals(List.of("finished 28"), run(scenario));
        // Only one message went out during the whole first run, even though two replies came back.
        assertEquals(1, bts.received().size());
        // The pause gives the first run time to settle before the same Scenario object is run
        // again. This time a refusal with 7 arrives through onResult.
        Thread.sleep(100);
        bts.answer(SoftwareRequest.class, r -> new ResultMessage(r.getId(), false, 7, ""));
        assertEquals(List.of("result 7"), run(scenario));
    }

    /** Ack to the request -> 68; Ack after acceptance -> 68 with a text. */
    @Test
    public void manualOperationErrors() throws Exception {
        bts.answer(SoftwareRequest.class, r -> new AckMessage(r.getId()));
        // An Ack in place of the acceptance ends the operation with onFinished(68), with no
        // description.
        assertEquals(List.of("finished 68"), run(factory().createManualSoftwareOperation(manual)));
        bts.answer(SoftwareRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> new AckMessage(r.getId()));
        // An Ack after the acceptance also gives 68, but through the overload with a description,
        // which is empty here.
        assertEquals(List.of("finished 68 "), run(factory().createManualSoftwareOperation(manual)));
    }
}
