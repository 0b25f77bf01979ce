package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Base of the scenario tests: a new connection with its BTS stand-in, the events the callbacks record, and
 * run(scenario) that starts a scenario and waits for its last event.
 */
public abstract class ScenarioTestBase {

    protected final BTSConnectionImpl c = (BTSConnectionImpl) CoreAssetFactory.createConnection();
    protected final BtsStandIn bts = c.getBts();
    /**
     * Copy-on-write because callbacks add from the scenario's thread while the test thread reads.
     * run() returns this same list, so the next run() also clears any result a test still holds.
     */
    protected final List<String> events = new CopyOnWriteArrayList<String>();
    private CountDownLatch done;

    /**
     * done is only assigned by run(), so a final event must come after run() has created the
     * latch. With a count of 2, two calls with last set are needed before the run ends.
     */
    protected void event(String e, boolean last) {
        events.add(e);
        if (last) {
            done.countDown();
        }
    }

    /** The scenario factory bound to this connection: call it right before creating the scenario. */
    protected ScenarioCreator factory() {
        return CoreAssetFactory.getScenario(c, Destination.BTS);
    }

    protected List<String> run(Scenario scenario) throws InterruptedException {
        return run(scenario, 1);
    }

    protected List<String> run(Scenario scenario, int count) throws InterruptedException {
        events.clear();
        // The latch is made before start() so that a callback firing during start() already finds
        // it.
        done = new CountDownLatch(count);
        scenario.start();
        // Each run waits five seconds; a scenario that never reports its last event fails the test
        // here instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return events;
    }

    @After
    public void close() {
        bts.close();
    }
}
