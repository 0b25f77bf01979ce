/*
 * Runs a hardware request that can be cancelled and reports through an HwResultHandler. start
 * launches a Worker, an AsyncTask that reads and writes the owner's package-private fields
 * directly. The worker stores the scenario id, sends a ScenarioRequestMessage2 carrying withAck
 * and the destination, waits for the reply and calls handleSuccess or handleError. stop sets
 * interrupted and asks the connection to interrupt the current id; the worker uses that flag to
 * tell a cancellation from a timeout when no reply arrives. The worker's cleanup releases the id
 * and clears started, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import org.apache.log4j.Logger;

public class InterruptibleHwScenario implements Scenario {
	
	static class Worker extends AsyncTask {

		final InterruptibleHwScenario owner;
		
		private static final String[] MESSAGES;
		
		static {
			String[] encoded = { "", "", "", "", "", "" };
			MESSAGES = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				// Each character is XOR-masked with a repeating five-value key
				char[] chars = encoded[index].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 5) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 79;
						break;
					default:
						mask = 61;
						break;
					}
					chars[i] = (char) (chars[i] ^ mask);
				}
				MESSAGES[index] = new String(chars).intern();
			}
		}
		
		Worker(InterruptibleHwScenario owner){
			super();
			this.owner = owner;
		}
		
		@Override
		protected void cleanup() {
			// Releases whichever id the owner last stored. Clearing started afterwards is what
			// lets a later start succeed.
			owner.connection.deleteScenario(owner.scenarioId);
			owner.started = false;
		}

		protected Object execute() {
			

			// Snapshot mode reports error 85 without creating a scenario id or sending anything.
			if (CoreAssetFactory.isSnapshotMode()) {
				owner.logger.debug(MESSAGES[0]);
				owner.resultHandler.handleError(85);
				return null;
			}

			// Create request and register for result
			owner.scenarioId = owner.connection.createScenario();

			ScenarioRequestMessage2 scenarioRequestMessage = new ScenarioRequestMessage2(owner.scenarioId, owner.withAck, owner.destination );
			owner.connection.sendToBTS(scenarioRequestMessage);

			// Wait for response
			BtsMessage response = owner.connection.receiveFromBTS(owner.scenarioId);

			if (response instanceof ResultMessage) {
				ResultMessage result = (ResultMessage) response;
				if (result.isSuccessful()) {
					owner.logger.debug(MESSAGES[4]);
					owner.resultHandler.handleSuccess();
					return null;
				}
				int resultCode = result.getResultCode();
				owner.logger.debug(MESSAGES[2] + resultCode);
				owner.resultHandler.handleError(resultCode);
				return null;
			}

			if (response == null) {
				// Timeout could be caused by interruption.
				if (owner.interrupted) {
					owner.logger.debug(MESSAGES[1]);
					return null;
				}
				owner.logger.debug(MESSAGES[3]);
				owner.resultHandler.handleError(87);
				return null;
			}

			// Any reply that is neither a ResultMessage nor null, an acknowledgement included, is
			// reported as error 28.
			owner.logger.error(MESSAGES[5]);
			owner.resultHandler.handleError(28);
			return null;
		}
		
	}
	
	Logger logger;
	
	BtsConnection connection;
	HwResultHandler resultHandler;
	boolean started;
	int scenarioId;
	boolean withAck;
	/**
	 * Cleared by start and set by stop; the worker reads it only after a null reply.
	 */
	boolean interrupted;
	
	public InterruptibleHwScenario(BtsConnection connection, HwResultHandler resultHandler, boolean withAck) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.resultHandler = resultHandler;
		this.withAck = withAck;
		started = false;
	}
	
	public InterruptibleHwScenario(BtsConnection connection, HwResultHandler resultHandler, boolean withAck, Destination dest) {
		this(connection, resultHandler, withAck);
		destination = dest;
	}
	
	/**
	 * Declared after the constructors but initialised before their bodies run, so the
	 * four-argument constructor's assignment replaces the BTS default.
	 */
	Destination destination = Destination.BTS;
	
	private static final String ALREADY_STARTED_MESSAGE;
	
	static {
		// Each character is XOR-masked with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 43;
				break;
			case 1:
				mask = 50;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 109;
				break;
			default:
				mask = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		ALREADY_STARTED_MESSAGE = new String(chars).intern();
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		if(started){
			throw new IllegalStateException(ALREADY_STARTED_MESSAGE);
		}
		started = true;
		// Reset so that a stop from an earlier run does not make this run's missing reply look
		// like an interruption.
		interrupted = false;
		new Worker(this).start();		
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		// Before start, or after cleanup has cleared started, stop does nothing and still returns
		// true.
		if (started) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
	
	
}
