/*
 * Sends one hardware command to the BTS and reports its outcome to a ScenarioListener. Each
 * constructor builds the request text once into a buffer, from an escaped free text, a numeric
 * type, or a module id plus text. start() allows a single run and hands the work to an AsyncTask.
 * execute() opens a connection scenario, sends the text, waits for the reply and maps it onto a
 * listener callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.xml.XmlEscaper;

public class HwCommandScenario implements Scenario {

	private org.apache.log4j.Logger logger;

	private BtsConnection connection;

	private ScenarioListener listener;

	private int scenarioId;

	/**
	 * Set by start() and never cleared in this class, so each instance can be started only once.
	 */
	boolean started;

	/**
	 * Defaults to BTS and is passed into every HwRequestMessage; the constructors that take a
	 * Destination overwrite it after chaining.
	 */
	private BtsMessage.Destination origin = BtsMessage.Destination.BTS;

	/**
	 * Filled completely by the constructor and only read afterwards, through toString() in
	 * execute().
	 */
	StringBuffer message;

	private static final String[] TEXTS;

	// the texts are kept XOR-encoded and decoded when the class is loaded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key repeats every five characters, so positions 0, 5 and 10 share one key.
				switch (i % 5) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 48;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			TEXTS[n] = new String(chars).intern();
		}
	}

	public HwCommandScenario(BtsConnection connection, ScenarioListener listener, String message) {

		logger = org.apache.log4j.Logger.getLogger(this.getClass());

		this.connection = connection;
		this.listener = listener;

		this.message = new StringBuffer();
		
		// A given text goes through XmlEscaper between TEXTS[1] and TEXTS[2]. For null, the fixed
		// TEXTS[0] and TEXTS[3] are used instead, so null never reaches the escaper.
		if(message != null){
			this.message.append(TEXTS[1]);
			this.message.append(XmlEscaper.escape(message));
			this.message.append(TEXTS[2]);
		}else{
			this.message.append(TEXTS[0]);
			this.message.append(TEXTS[3]);
		}
	}
	public HwCommandScenario(BtsConnection connection, ScenarioListener listener, String message, BtsMessage.Destination origin) {

		this(connection, listener, message);
		
		this.origin = origin;
		
	}

	public HwCommandScenario(BtsConnection connection, ScenarioListener listener, int type) {

		logger = org.apache.log4j.Logger.getLogger(this.getClass());

		this.connection = connection;
		this.listener = listener;

		message = new StringBuffer();
		message.append(TEXTS[18]);
		// The int is appended as decimal digits, so a type of 7 adds "7".
		message.append(type);
		message.append(TEXTS[17]);

	}
	
	public HwCommandScenario(BtsConnection connection, ScenarioListener listener, int type, BtsMessage.Destination origin) {

		this(connection, listener, type);
		
		this.origin = origin;

	}
	
	public HwCommandScenario(BtsConnection connection, ScenarioListener listener, int moduleId, String message) {

		logger = org.apache.log4j.Logger.getLogger(this.getClass());

		this.connection = connection;
		this.listener = listener;
		this.message = new StringBuffer();
		this.message.append(TEXTS[16]);
		this.message.append(moduleId);
		this.message.append(TEXTS[15]);
		
		// Unlike the single-text constructor, this text is appended without XmlEscaper. Null falls
		// back to TEXTS[11] and TEXTS[13].
		if (message != null) {
			this.message.append(TEXTS[14]);
			this.message.append(message);
			this.message.append(TEXTS[12]);
		} else {
			this.message.append(TEXTS[11]);
			this.message.append(TEXTS[13]);
		}

	}

	public HwCommandScenario(BtsConnection connection, ScenarioListener listener, int moduleId, String message, BtsMessage.Destination origin) {
		this(connection, listener, moduleId, message);
		
		this.origin = origin;
		
	}
	@Override
	public void start() {

		if (started) {
			throw new IllegalStateException(TEXTS[10]);
		}

		started = true;

		// Running on a separate task lets start() return at once instead of blocking for up to 60
		// seconds on the reply.
		AsyncTask task = new Starter(this);
		task.start();

	}

	protected Object execute() {
		
		// In snapshot mode the connection is never touched and the listener gets code 85.
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(TEXTS[9]);
			listener.onFailure(85);

			return true;
		}

		// The scenario id ties the reply to this request, because receiveFromBTS waits under the
		// same id.
		scenarioId = connection.createScenario();
		HwRequestMessage request = new HwRequestMessage(scenarioId, message.toString(), origin);

		connection.sendToBTS(request);

		// Blocks for at most 60000 ms, which is 60 seconds; a null result takes the code-87 branch
		// below.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		// The id is released before the reply is inspected, so it is freed on every branch,
		// including null.
		connection.deleteScenario(scenarioId);

		// Outcomes map to callbacks as follows: a successful result calls onSuccess, a failed
		// result passes its own code, an AckMessage gives 68, null gives 87 and any other message
		// type gives 28.
		if (response instanceof ResultMessage) {
			ResultMessage reply = (ResultMessage) response;
			if (reply.isSuccess()) {
				logger.debug(TEXTS[8]);
				listener.onSuccess();
				return true;
			} else {
				logger.debug(TEXTS[5]);
				listener.onFailure(reply.getCode());
				return true;
			}
		} else if (response instanceof AckMessage) {
			logger.debug(TEXTS[6]);
			listener.onFailure(68);
			return true;
		} else if (response == null) {
			logger.error(TEXTS[4]);
			listener.onFailure(87);
			return true;
		}

		logger.error(TEXTS[7]);
		listener.onFailure(28);

		return true;
	}

	/**
	 * The origin is read only when execute() builds the request, so setOrigin after that has no
	 * effect on the sent message.
	 */
	public BtsMessage.Destination getOrigin() {
		return origin;
	}

	public void setOrigin(BtsMessage.Destination origin) {
		this.origin = origin;		
	}
	
	/**
	 * Returns true without cancelling the task or releasing the scenario id.
	 */
	@Override
	public boolean stop() {
		return true;
	}

}
