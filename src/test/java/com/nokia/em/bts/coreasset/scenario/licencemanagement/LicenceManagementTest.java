/*
 * Tests the licence scenarios through the helpers of ScenarioTestBase, with one listener that
 * turns each callback into a short text event. Only licenceInstalled passes false as the second
 * argument to event. Each test scripts the BtsStandIn's replies, runs a scenario and compares the
 * ordered list of events it produced.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.ScenarioTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.TechLogTypeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceManagementTest extends ScenarioTestBase {

    /**
     * A fresh directory per test, removed afterwards, holds the licence files and also serves as
     * the server URL root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final LicenceStateListener listener = new LicenceStateListener() {
        public void setLicenceState(String path, int state) { event("state " + state, true); }
        // Reports only the file name, so the expected events do not depend on the temporary
        // folder's path.
        public void licenceInstalled(String path) { event("installed " + new File(path).getName(), false); }
        public void licenceFailed(String path) { event("failed", true); }
        public void licenceStatusReceived(String path) { event("valid", true); }
        public void onLicencesReceived(LicenceEntry[] licences) { event("licences " + licences.length, true); }
        public void onFailure(int code) { event("failure " + code, true); }
    };

    /**
     * Snapshot mode is global, and switching it off after each test keeps savedLicences from
     * affecting other tests.
     */
    @After
    public void snapshotOff() {
        MasterSupport.setSnapshotMode(false);
    }

    /** createBTSLicenceVerification, RequestLicences: refused unless accepted; createAutomaticLicenseDownload: no known status -> 5. */
    @Test
    public void licenceRequests() throws Exception {
        // Three requests run in a row. The final assertion counts one message sent for each of
        // them.
        assertEquals(List.of("failure 5"), run(factory().createBTSLicenceVerification(listener, "key")));
        assertEquals(List.of("failure 5"), run(factory().RequestLicences(listener)));
        bts.answer(LicenceRequestMessage.class, r -> "<LicenceMessage/>");
        assertEquals(List.of("failure 5"), run(factory().createAutomaticLicenseDownload(listener, 3000L)));
        assertEquals(3, bts.received().size());
    }

    /** initLicenceManagementFromAxm in snapshot mode: the licences come from the saved file; none readable -> 10. */
    @Test
    public void savedLicences() throws Exception {
        // The server URL points at the empty temporary folder, so no saved file can be read and 10
        // is reported. Nothing is sent to the BtsStandIn.
        MasterSupport.setServerUrl(tmp.getRoot().toURI().toURL());
        MasterSupport.setSnapshotMode(true);
        assertEquals(List.of("failure 10"), run(factory().initLicenceManagementFromAxm(listener, "norp")));
        assertEquals(0, bts.received().size());
    }

    /** createManualLicenseDownload: the BTS pulls the file, installs it, reports it valid; run again unaccepted, refused. */
    @Test
    public void manualDownload() throws Exception {
        File file = tmp.newFile("lic.xml");
        Files.writeString(file.toPath(), "<licence/>");
        // The create request is answered with a successful result and then a TechLogTypeMessage of
        // 36, which the listener sees as valid.
        bts.answer(ScenarioCreateMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> new TechLogTypeMessage(r.getId(), 36));
        Scenario scenario = factory().createManualLicenseDownload(listener, file.getPath());
        assertEquals(List.of("installed lic.xml", "valid"), run(scenario));
        // The file the BtsStandIn fetched into its inbox must match the written content exactly.
        assertEquals("<licence/>", Files.readString(new File(bts.inbox(), "lic.xml").toPath()));
        // Pause before starting the same Scenario object again.
        Thread.sleep(100);
        assertEquals(List.of("failed"), run(scenario));
    }

    /** Licence status 77 -> state 1; an Ack instead of a result -> 5, and the session is closed. */
    @Test
    public void manualDownloadErrors() throws Exception {
        String path = tmp.newFile("lic.xml").getPath();
        // The same script with 77 instead of 36 ends in state 1 rather than valid.
        bts.answer(ScenarioCreateMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> new TechLogTypeMessage(r.getId(), 77));
        assertEquals(List.of("installed lic.xml", "state 1"), run(factory().createManualLicenseDownload(listener, path)));
        bts.answer(ScenarioCreateMessage.class, r -> new AckMessage(r.getId()));
        assertEquals(List.of("state 5"), run(factory().createManualLicenseDownload(listener, path)));
        // The download must leave no file transfer session open on the connection's factory.
        assertTrue(c.getFileTransferFactory().getOpenSessions().isEmpty());
    }
}
