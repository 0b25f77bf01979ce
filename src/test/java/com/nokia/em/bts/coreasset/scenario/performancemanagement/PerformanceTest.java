/*
 * Starts three performance scenarios on one connection, built from the three createBtsPerformance
 * overloads. The BtsStandIn then offers a measurement file and notifies its clients. Every
 * scenario's FileTransferListener fires, and the options object, which only the third overload
 * receives, marks processing as started and releases the latch the test waits on. Each scenario's
 * stop must then return true.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PerformanceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BTSConnectionImpl c = (BTSConnectionImpl) CoreAssetFactory.createConnection();
    private final BtsStandIn bts = c.getBts();
    /**
     * Written by the callbacks and read by the test, so a copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * Counted down only by processingStarted, so the wait ends once processing begins, not when it
     * finishes.
     */
    private final CountDownLatch started = new CountDownLatch(1);

    private final PerformanceRequest request = new PerformanceRequest() {
        public String getName() { return "m"; }
        public void addMeasurement(Date time, String moClass, String moDn, String name, String value) {
            events.add(name + "=" + value);
        }
    };

    private final PerformanceOptions options = new PerformanceOptions() {
        public void processingStarted() { events.add("processing"); started.countDown(); }
        public void processingFinished() { events.add("finished"); }
        public void fileReceived(String subscriberId, File file) { events.add("file " + subscriberId); }
    };

    private final PerformanceSelector selector = new PerformanceSelector() {
        // Accepts every file name and returns the file unchanged.
        public boolean acceptsFile(String fileName) { return true; }
        public File processFile(File file) { return file; }
    };

    private final FileTransferListener listener = new FileTransferListener() {
        public void onTransferStarted() { events.add("started"); }
    };

    @After
    public void close() {
        bts.close();
    }

    /**
     * createBtsPerformance x3: each scenario registers its cache on the factory's manager, and a notification of
     * the BTS is taken up. The path separator the manager splits the file's path with is hidden (an empty
     * string): reading the name from the path throws, so no file is fetched, parsed or acknowledged.
     */
    @Test
    public void notification() throws Exception {
        ScenarioCreator f = CoreAssetFactory.getScenario(c, Destination.BTS);
        String path = tmp.getRoot().getPath();
        // Only the third overload takes options, so exactly one "processing" event is expected
        // across all three.
        Scenario[] scenarios = { f.createBtsPerformance(request, listener, path, new HashMap<String, String>(), true),
                f.createBtsPerformance(selector, request, listener, path, new HashMap<String, String>(), true),
                f.createBtsPerformance(options, selector, request, listener, path, new HashMap<String, String>(), true) };
        for (Scenario scenario : scenarios) {
            scenario.start();
        }
        // offer returns a FileTransferInfo for the given bytes, and the notification carries it.
        FileTransferInfo info = bts.offer("m.xml", "<m/>".getBytes());
        bts.notifyClients(new PerformanceNotification(5, new FileTransferInfo[] { info }));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // Exact equality: the three transfer starts must come before processing, and any extra
        // event, such as a measurement, fails the check.
        assertEquals(List.of("started", "started", "started", "processing"), events);
        for (Scenario scenario : scenarios) {
            assertTrue(scenario.stop());
        }
    }
}
