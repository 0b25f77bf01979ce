/*
 * Drives the BTS info query built by CoreAssetFactory against the connection's BtsStandIn and
 * checks what its callback receives. Each test first scripts the replies the BtsStandIn gives to a
 * BtsInfoRequest. run then starts a fresh query and blocks until the callback fires once,
 * returning the recorded events. If nothing arrives within five seconds the assertion fails
 * instead of the test hanging.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BtsInfoScenarioTest {

    private final BTSConnectionImpl c = (BTSConnectionImpl) CoreAssetFactory.createConnection();
    private final BtsStandIn bts = c.getBts();
    /**
     * Written by the callback and read by the test, so a copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * Re-created by run before each query. event counts it down, so it must exist before the query
     * starts or the callback would fail on null.
     */
    private CountDownLatch done;

    private final BtsInfoCallback callback = new BtsInfoCallback() {
        public void onBtsInfo(FileTransferInfo fileTransfer, boolean enabled, String text) { event("info " + enabled); }
        public void onError(int code) { event("error " + code); }
    };

    private void event(String e) {
        events.add(e);
        done.countDown();
    }

    private List<String> run() throws InterruptedException {
        // The list is cleared rather than replaced, so a result returned by an earlier run empties
        // too. The tests therefore compare each result at once, before the next run.
        events.clear();
        done = new CountDownLatch(1);
        // The creator is made for Destination.BTS but the params name TRS. query checks that the
        // request carries TRS, so the params set where the request goes.
        CoreAssetFactory.getScenario(c, Destination.BTS).createBtsInfoQuery(new BtsInfoParams(Destination.TRS), callback).start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return events;
    }

    /** createBtsInfoQuery: the request goes to the unit the params name; the info data, sent as XML, reach the callback. */
    @Test
    public void query() throws Exception {
        // Three replies in order: a successful ResultMessage, the XML payload, then an Ack. For
        // this payload the callback reports enabled as false.
        bts.answer(BtsInfoRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""), r -> "<GetBtsInfoDataMessage/>",
                r -> new AckMessage(r.getId()));
        assertEquals(List.of("info false"), run());
        assertEquals(Destination.TRS, bts.last(BtsInfoRequest.class).getDestination());
    }

    /** Failed result -> its code, Ack -> 68, anything else -> 28. */
    @Test
    public void queryErrors() throws Exception {
        // Each answer call replaces the previous script. A failed result passes its own code 4
        // through, an Ack becomes 68 and an echoed request becomes 28.
        bts.answer(BtsInfoRequest.class, r -> new ResultMessage(r.getId(), false, 4, ""));
        assertEquals(List.of("error 4"), run());
        bts.answer(BtsInfoRequest.class, r -> new AckMessage(r.getId()));
        assertEquals(List.of("error 68"), run());
        bts.answer(BtsInfoRequest.class, r -> new BtsInfoRequest(r.getId()));
        assertEquals(List.of("error 28"), run());
    }
}
