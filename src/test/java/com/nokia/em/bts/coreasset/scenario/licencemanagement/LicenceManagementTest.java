package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.TechLogTypeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceManagementTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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

    private final LicenceStateListener listener = new LicenceStateListener() {
        public void setLicenceState(String path, int state) { event("state " + state, true); }
        public void licenceInstalled(String path) { event("installed " + new File(path).getName(), false); }
        public void licenceFailed(String path) { event("failed", true); }
        public void licenceStatusReceived(String path) { event("valid", true); }
        public void onLicencesReceived(LicenceEntry[] licences) { event("licences " + licences.length, true); }
        public void onFailure(int code) { event("failure " + code, true); }
    };

    private List<String> run(Scenario scenario) throws InterruptedException {
        events.clear();
        done = new CountDownLatch(1);
        scenario.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return events;
    }

    @After
    public void close() {
        MasterSupport.setSnapshotMode(false);
        bts.close();
    }

    /** createBTSLicenceVerification: without an acceptance the BTS refuses the key. */
    @Test
    public void verification() throws Exception {
        assertEquals(List.of("failure 5"), run(new LicenceCheckScenario(c, listener, "key", Destination.BTS)));
        assertNotNull(bts.last(LicenceRequestMessage.class));
    }

    /** createAutomaticLicenseDownload (and initLicenceManagementFromAxm, RequestLicences): refused unless accepted. */
    @Test
    public void automaticDownload() throws Exception {
        assertEquals(List.of("failure 5"), run(new LicenceManagementScenario(c, listener, null, 3000L, Destination.BTS)));
        assertEquals(1, bts.received().size());
    }

    /** In snapshot mode the licences come from the saved file; none readable -> 10. */
    @Test
    public void savedLicences() throws Exception {
        MasterSupport.setServerUrl(tmp.getRoot().toURI().toURL());
        MasterSupport.setSnapshotMode(true);
        assertEquals(List.of("failure 10"), run(new LicenceManagementScenario(c, listener, "norp", -1L, Destination.BTS)));
        assertEquals(0, bts.received().size());
    }

    /** createManualLicenseDownload: the BTS pulls the file, installs it, reports it valid; it runs again once done. */
    @Test
    public void manualDownload() throws Exception {
        File file = tmp.newFile("lic.xml");
        Files.writeString(file.toPath(), "<licence/>");
        bts.answer(ScenarioCreateMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> new TechLogTypeMessage(r.getId(), 36));
        LicenceScenario scenario = new LicenceScenario(c, listener, file.getPath(), Destination.BTS);
        assertEquals(List.of("installed lic.xml", "valid"), run(scenario));
        assertEquals("<licence/>", Files.readString(new File(bts.inbox(), "lic.xml").toPath()));
        Thread.sleep(100);
        bts.answer(ScenarioCreateMessage.class, r -> new ResultMessage(r.getId(), false, 1, "refused"));
        assertEquals(List.of("failed"), run(scenario));
    }

    /** Licence status 77 -> state 1; an Ack instead of a result -> 5, and the session is closed. */
    @Test
    public void manualDownloadErrors() throws Exception {
        String path = tmp.newFile("lic.xml").getPath();
        bts.answer(ScenarioCreateMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> new TechLogTypeMessage(r.getId(), 77));
        assertEquals(List.of("installed lic.xml", "state 1"), run(new LicenceScenario(c, listener, path, Destination.BTS)));
        bts.answer(ScenarioCreateMessage.class, r -> new AckMessage(r.getId()));
        assertEquals(List.of("state 5"), run(new LicenceScenario(c, listener, path, Destination.BTS)));
        assertTrue(c.getFileTransferFactory().getOpenSessions().isEmpty());
    }
}
