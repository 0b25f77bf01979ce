/*
 * Runs the commissioning scenario through ScenarioTestBase and checks the list of events it
 * produces. The callback turns each CommissioningCallback call into an event string. It passes
 * true only for onError and onFinished, the calls that every expected list ends with. The bts
 * object is scripted to answer BtsInfoRequest, and offered files are fetched and then acknowledged
 * by a FileListMessage.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.scenario.ScenarioTestBase;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;

import org.junit.Test;

public class CommissioningTest extends ScenarioTestBase {

    private final CommissioningCallback callback = new CommissioningCallback() {
        public void onError(int code) { event("error " + code, true); }
        public void onFileStarted(String fileName) { event("started " + fileName, false); }
        public void onFileDone(String fileName) { event("done " + fileName, false); }
        public void onFileFailed(String message, String fileName) { event("failed " + fileName, false); }
        public void onFinished() { event("finished", true); }
    };

    private List<String> run() throws InterruptedException {
        // Builds a fresh scenario on every call, so one test can run commissioning several times
        // against different scripted replies.
        return run(factory().createCommissioning(callback));
    }

    /** createCommissioning: the BTS id and files from the BTS info, each file fetched over FTP and acknowledged. */
    @Test
    public void commissioning() throws Exception {
        FileTransferInfo info = bts.offer("basic.xml", "<config/>".getBytes());
        // The BtsInfoRequest gets a successful ResultMessage and then a BtsInfoResponse naming BTS
        // id 7 and the offered file.
        bts.answer(BtsInfoRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> new BtsInfoResponse(r.getId(), 7, List.of(info)));
        assertEquals(List.of("started basic.xml", "done basic.xml", "finished"), run());
        // The scenario stores the id from the BtsInfoResponse on the connection.
        assertEquals(7, c.getBTSId());
        assertEquals(List.of("basic.xml"), bts.last(FileListMessage.class).getNames());
    }

    /** A file the BTS does not have, then one it has; a failed result -> its code; an Ack -> 28. */
    @Test
    public void commissioningErrors() throws Exception {
        FileTransferInfo missing = bts.offer("missing.xml", "<config/>".getBytes());
        // gone.xml was never offered, so the first fetch fails; the scenario still goes on to
        // basic.xml and finishes.
        missing.setRemotePath("gone.xml");
        FileTransferInfo info = bts.offer("basic.xml", "<config/>".getBytes());
        // Here the BtsInfoResponse is the only reply, with no ResultMessage before it, and the run
        // still completes.
        bts.answer(BtsInfoRequest.class, r -> new BtsInfoResponse(r.getId(), 7, List.of(missing, info)));
        assertEquals(List.of("started missing.xml", "failed missing.xml", "started basic.xml", "done basic.xml", "finished"), run());
        bts.answer(BtsInfoRequest.class, r -> new ResultMessage(r.getId(), false, 9, ""));
        // A failed ResultMessage ends the run at once with its code.
        assertEquals(List.of("error 9"), run());
        bts.answer(BtsInfoRequest.class, r -> new AckMessage(r.getId()));
        // An AckMessage in place of the info reply is reported as error 28.
        assertEquals(List.of("error 28"), run());
    }
}
