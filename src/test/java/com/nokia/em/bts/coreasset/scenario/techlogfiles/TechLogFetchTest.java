package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.TechLogFetchRequest;
import com.nokia.em.bts.coreasset.message.TechLogSetupRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TechLogFetchTest {

    private final BTSConnectionImpl c = (BTSConnectionImpl) MasterSupport.createConnection(false);
    private final BtsStandIn bts = c.getBts();
    private CountDownLatch done;

    /** The entry the scenarios record their outcome on. */
    private final TechLogFileEntry entry = new TechLogFileEntry("log", 0x24) {
        public void setStatus(int status) {
            super.setStatus(status);
            done.countDown();
        }
    };

    private int run(Scenario scenario) throws InterruptedException {
        done = new CountDownLatch(1);
        scenario.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return entry.getStatus();
    }

    /** createTechLogFetch(TechLogFileEntry, ...) x2, createTechLogFetchRequest, createTechLogDeletion. */
    @Test
    public void fetchAndDelete() throws Exception {
        assertEquals(36, run(new TechLogFetchScenario(c, entry, "d", 2, Map.of(1L, 2L), Destination.BTS)));
        assertEquals(36, run(new TechLogFetchScenario(c, entry, "d", Destination.BTS)));
        assertEquals(36, run(new TechLogFetchScenario(c, entry)));
        assertEquals(36, run(new TechLogFetchScenario(c, entry, 7, List.of(new TechLogEntry("x")), Destination.BTS)));
        assertEquals(4, bts.received().stream().filter(m -> m instanceof TechLogFetchRequest).count());
    }

    /** createTechLogOperation x2. */
    @Test
    public void setup() throws Exception {
        assertEquals(36, run(new TechLogSetupScenario(c, entry, "d", Destination.BTS)));
        assertEquals(36, run(new TechLogSetupScenario(c, entry, Destination.BTS, "d", List.of(1, 2))));
        assertEquals(2, bts.received().stream().filter(m -> m instanceof TechLogSetupRequest).count());
    }

    /** Ack -> 68, failed result -> its code, anything else -> 28. */
    @Test
    public void errors() throws Exception {
        bts.answer(TechLogFetchRequest.class, r -> new AckMessage(r.getId()));
        assertEquals(68, run(new TechLogFetchScenario(c, entry)));
        bts.answer(TechLogSetupRequest.class, r -> new ResultMessage(r.getId(), false, 4, ""));
        assertEquals(4, run(new TechLogSetupScenario(c, entry, "d", Destination.BTS)));
        bts.answer(TechLogFetchRequest.class, r -> new StatusMessage(r.getId(), true));
        assertEquals(28, run(new TechLogFetchScenario(c, entry, "d", Destination.BTS)));
    }
}
