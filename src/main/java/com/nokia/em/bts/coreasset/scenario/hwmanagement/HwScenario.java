/*
 * Runs one hardware-management request over the BTS connection and reports the outcome to an
 * HwScenarioController. start marks the instance as started and hands it to an HwScenarioWorker.
 * execute does the exchange: it registers a scenario id, sends a ScenarioStateMessage built from
 * the options and destination, waits for the reply, releases the id and turns the reply into a
 * controller call. The started flag is never cleared, so each instance can be started only once.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import org.apache.log4j.Logger;

public class HwScenario implements Scenario {

	private Logger logger;
	
	private HwScenarioController.Options options;
	private BtsConnection connection;
	private HwScenarioController controller;
	
	private int scenarioId;
	/**
	 * Package-private and not cleared anywhere in this class.
	 */
	boolean started;
	/**
	 * Read when execute builds the request, so setDestination changes the request only if it is
	 * called before that point.
	 */
	private Destination destination = Destination.BTS;
	
	private static final String[] MESSAGES;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		// MESSAGES keeps the same length and order as encoded, and the log calls below pick their
		// entries by index.
		MESSAGES = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// Each character is XOR-masked with a repeating five-value key
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 48;
					break;
				default:
					mask = 67;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			MESSAGES[index] = new String(chars).intern();
		}
	}
	
	public HwScenario(BtsConnection connection, HwScenarioController controller, HwScenarioController.Options options) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.controller = controller;
		this.options = options;
	}
	
	public HwScenario(BtsConnection connection, HwScenarioController controller, HwScenarioController.Options options, Destination dest) {
		this(connection, controller, options);
		destination = dest;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		if(started){
			throw new IllegalStateException(MESSAGES[0]);
		}
		started = true;
		new HwScenarioWorker(this).start();
		
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		// Scenario will timeout on it's own if this method is wrongly triggered
		return true;
	}

	/**
	 * Every branch returns true, so the return value says nothing about the outcome; the outcome
	 * reaches only the controller. In snapshot mode no scenario id is created and nothing is sent.
	 */
	protected Object execute(){

		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(MESSAGES[1]);
			controller.reportStatus(85);
			return true;
		}
				
		// Create request and register for result
		scenarioId = connection.createScenario();
		
		ScenarioStateMessage scenarioRequestMessage = new ScenarioStateMessage(scenarioId, options, destination );
		connection.sendToBTS(scenarioRequestMessage);

		// Wait for response
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		
		// The id is released before the reply is examined, so every normal path after this point
		// leaves no registered scenario behind.
		connection.deleteScenario(scenarioId);
		
		if(response instanceof ResultMessage) {
			ResultMessage result = (ResultMessage)response;
			if(result.isSuccessful()) {
				logger.debug(MESSAGES[5]);
				controller.complete();
				return true;
			}
			logger.debug(MESSAGES[2]);
			// A failed ResultMessage passes its own code through. An acknowledgement, a missing
			// reply or any other message type gets a fixed code instead.
			controller.reportStatus(result.getResultCode());	
			return true;
		}
		
		if(response instanceof AckMessage) {
			logger.debug(MESSAGES[4]);
			controller.reportStatus(68);
			return true;
		}
		
		if(response == null) {
			// Timeout
			logger.error(MESSAGES[3]);
			controller.reportStatus(87);
			return true;
			
		}
		
		// Unknown message
		logger.error(MESSAGES[6]);
		controller.reportStatus(28);
		return true;
		
	}

	public Destination getDestination() {
		return destination;
	}

	public void setDestination(Destination destination) {
		this.destination = destination;
	}

	
}
