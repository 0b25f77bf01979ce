/*
 * Drives the commissioning service through a connection whose BtsStandIn answers each request type
 * with replies registered through answer. The replies are functions of the request, so they carry
 * its scenario id. Listener callbacks become short strings on a queue, and next waits up to five
 * seconds for one. It gives null on timeout, so a missing callback fails the assertEquals. Each
 * test checks the order of callbacks and the effect on the connection or the received files.
 */
package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo2;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsStandIn;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;

public class BtsCommissionerTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	private final CommissioningListener listener = new CommissioningListener() {
		// A null list is reported as count 0 instead of throwing.
		public void transferInfosFetched(List infos) { events.add("fetched " + (infos == null ? 0 : infos.size())); }
		public void transferInfoFetchFailed(int code) { events.add("fetch failed " + code); }
		public void fileTransferSucceeded() { events.add("transferred"); }
		public void fileTransferFailed(int code) { events.add("transfer failed " + code); }
		public void parsingSucceeded() { events.add("parsed"); }
		public void parsingFailed(int code) { events.add("parsing failed " + code); }
	};

	private BTSConnectionImpl connection;
	private BtsStandIn bts;
	private CommissioningService service;

	@Before
	public void setUp() {
		connection = (BTSConnectionImpl) CoreAssetFactory.createConnection();
		bts = connection.getBts();
		service = CoreAssetFactory.createCommissioning(connection);
	}

	@After
	public void tearDown() {
		bts.close();
	}

	private String next() throws InterruptedException {
		return events.poll(5, TimeUnit.SECONDS);
	}

	private FileTransferInfo commissioningFile(byte[] content) throws Exception {
		// A new temporary folder on every call lets each file be named site.xml without clashing
		// with earlier ones.
		File folder = Files.createTempDirectory("commissioning").toFile();
		File file = new File(folder, "site.xml");
		Files.write(file.toPath(), content);
		FileTransferInfo info = new FileTransferInfo();
		// The path names a local file and the address is loopback. The content written here is
		// later compared with what the BtsStandIn received in its inbox.
		info.setRemotePath(file.getPath());
		info.setAddress(InetAddress.getLoopbackAddress().getHostAddress());
		return info;
	}

	@Test
	public void fetchBtsInfo() throws Exception {
		FileTransferInfo ftp = bts.offer("a.xml", new byte[1]);
		// The two replies come in order: first a successful result, then the info response with
		// BTS id 42 and the offered file.
		bts.answer(BtsInfoRequest.class, r -> new ResultMessage(r.getId(), true, 0, ""),
				r -> new BtsInfoResponse(r.getId(), 42, Collections.singletonList(ftp)));
		service.startBtsInfoFetch(listener);
		assertEquals("fetched 1", next());
		// The id from the response is stored on the connection, and the service keeps the offered
		// transfer info as the same object.
		assertEquals(42, connection.getBTSId());
		assertSame(ftp, service.getTransferInfo());
	}

	@Test
	public void transferAndParseCommissioningFile() throws Exception {
		byte[] content = "<site/>".getBytes("UTF-8");
		bts.answer(FileTransferStartMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""),
				r -> new CoreAssetInfo2(r.getId(), 36));
		// The scenario request that follows the transfer gets an error response with code 34, yet
		// parsing is expected to succeed.
		bts.answer(ScenarioRequest.class, r -> new ErrorResponse(r.getId(), 34));
		service.startFileTransfer(listener, commissioningFile(content), new FileTransferListener() {
		}, true);
		assertEquals("transferred", next());
		assertEquals("parsed", next());
		assertArrayEquals(content, Files.readAllBytes(new File(bts.inbox(), "site.xml").toPath()));
	}

	@Test
	public void failuresReportTheirCodes() throws Exception {
		bts.answer(BtsInfoRequest.class, r -> new ResultMessage(r.getId(), false, 9, "no"));
		service.startBtsInfoFetch(listener);
		assertEquals("fetch failed 9", next());

		bts.answer(FileTransferStartMessage.class, r -> new ResultMessage(r.getId(), false, 9, "no"));
		service.startFileTransfer(listener, commissioningFile(new byte[1]), null, true);
		// A rejected start message is reported as transfer failure 302, not as its own code 9.
		assertEquals("transfer failed 302", next());

		bts.answer(FileTransferStartMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""),
				r -> new CoreAssetInfo2(r.getId(), 37));
		service.startFileTransfer(listener, commissioningFile(new byte[1]), null, true);
		// An accepted start whose info carries 37 instead of 36 is reported as transfer failure
		// 301.
		assertEquals("transfer failed 301", next());

		bts.answer(FileTransferStartMessage.class, r -> new ResultMessage(r.getId(), true, 0, ""),
				r -> new CoreAssetInfo2(r.getId(), 36));
		bts.answer(ScenarioRequest.class, r -> new ErrorResponse(r.getId(), 5));
		service.startFileTransfer(listener, commissioningFile(new byte[1]), null, true);
		assertEquals("transferred", next());
		// The transfer succeeds while parsing fails. The error response code 5 reaches the
		// listener unchanged, unlike 34 in the success test.
		assertEquals("parsing failed 5", next());
	}
}
