/*
 * Runs one hardware-management request against the BTS on a background Runner and reports the
 * outcome to a BtsController. start() marks the scenario running and hands it to a Runner, which
 * calls createMessage() to open a scenario id on the connection, sends the request, waits for the
 * answer and passes its result code through dispatch(). The running, interrupted, scenarioId,
 * connection, controller and log fields are package-visible because the Runner reads and writes
 * them directly, and Runner's cleanup deletes the scenario and clears running. stop() only flags
 * the run and asks the connection to interrupt the scenario id in flight.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwInputMessage;
import com.nokia.em.bts.coreasset.message.ScenarioFileDeliveryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsController.Direction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsController.Trigger;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import org.apache.log4j.Logger;

/**
 *
 * Asynchronous
 */
public class BtsScenario implements Scenario {

	/**
	 * Package-visible so the Runner logs through the scenario's logger.
	 */
	Logger log;

	BtsConnection connection;

	BtsController controller;

	private Direction direction;

	private Trigger trigger;

	private int moduleId;

	private int unitId;

	/**
	 * Set by start() and cleared by Runner.cleanup(), so one instance carries a single request at
	 * a time.
	 */
	boolean running;

	/**
	 * Assigned by createMessage(). The Runner receives and deletes by this id, and stop()
	 * interrupts it.
	 */
	int scenarioId;

	/**
	 * Set by stop() and reset by start(). The Runner reads it only when the answer is none of the
	 * known types, to report 62 instead of 28.
	 */
	boolean interrupted;
	
	/**
	 * Destination given to every request. It stays BTS unless the seven-argument constructor or
	 * setMode changes it.
	 */
	private Destination mode = Destination.BTS;

	private static final int TIMEOUT_MS = 60000;

	private static final String TEXT;

	static {
		// Resolved once at class load and used as the message of the IllegalStateException in
		// start().
		TEXT = decode("");
	}

	/**
	 * Reverses the XOR masking of the stored text.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys, chosen by its index modulo 5, so the keys
		// repeat in a cycle; for example index 7 uses the key for 7 % 5 = 2. The result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 30;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * .constructor
     * @param connection
     * @param controller
     * @param direction
     * @param moduleId
     * @param unitId
     * @param trigger
     */
	public BtsScenario(BtsConnection connection, BtsController controller,
			Direction direction, int moduleId, int unitId, Trigger trigger) {
		this.log = Logger.getLogger(getClass());
		this.connection = connection;
		this.controller = controller;
		this.direction = direction;
		this.moduleId = moduleId;
		this.unitId = unitId;
		this.trigger = trigger;

		this.running = false;
	}
	
	/**
	 * Same as the six-argument constructor, then replaces the default BTS destination.
	 */
	public BtsScenario(BtsConnection connection, BtsController controller,
			Direction direction, int moduleId, int unitId, Trigger trigger, Destination mode) {
		this(connection, controller, direction, moduleId, unitId, trigger);
		this.mode = mode;
	}
	
    /**
     * Opens a scenario and builds the request for the direction and trigger.
     * @return the request to send
     */
	final BtsMessage createMessage() {
		// Each call opens a new scenario on the connection and overwrites scenarioId, so it is
		// called once per run.
		scenarioId = connection.createScenario();

		// INPUT gives an HwInputMessage and any other direction a ScenarioFileDeliveryMessage.
		// Within each, ON_ENABLE selects 48 or 44 and any other trigger selects 49 or 45; for
		// example, a non-input direction with a non-ON_ENABLE trigger yields a
		// ScenarioFileDeliveryMessage with 45.
		if (this.direction == Direction.INPUT) {
			if (this.trigger == Trigger.ON_ENABLE) {
				return new HwInputMessage(scenarioId, moduleId, 48, unitId, mode);
			} else {
				return new HwInputMessage(scenarioId, moduleId, 49, unitId, mode);
			}
		} else {
			if (this.trigger == Trigger.ON_ENABLE) {
				return new ScenarioFileDeliveryMessage(scenarioId, moduleId, 44, unitId, mode);
			} else {
				return new ScenarioFileDeliveryMessage(scenarioId, moduleId, 45, unitId, mode);
			}
		}
	}

    /**
     * Passes a result code of the answer to the controller.
     * @param code
     */
	void dispatch(int code) {
		// 34 is reported as success, -1 becomes 28 (the same code the Runner uses for an
		// unrecognised answer), and every other code passes through unchanged, e.g. 7 reaches
		// onResult(7).
		switch (code) {
		case 34:
			controller.onSuccess();
			break;
		case -1:
			controller.onResult(28);
			break;
		default:
			controller.onResult(code);
		}
	}
	
    /**
     * This operation is Asynchronous
     */
	@Override
	public void start()  {
		// A second start() before cleanup has cleared running throws.
		if (running) {
			throw new IllegalStateException(TEXT);
		}
		
		running = true;

		// Cleared so that an interrupt from an earlier run does not make this run report 62.
		interrupted = false;
		
		// start() returns once the Runner is started; the outcome reaches the controller later.
		Runner runner = new Runner(this);
		runner.start();
	}

    /**
     * This method is Synchronous
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
	@Override
	public boolean stop() {

		// Nothing is sent when not running. Either way the method returns true, so the result does
		// not say whether anything was interrupted.
		if (running) {
			// interrupt running scenario
			interrupted = true;

			// The flag is set before this call so that the Runner's check, made after its receive
			// returns, can find it set.
			connection.interruptScenario(scenarioId);
		}

		return true;
	}
	
	public Destination getMode() {
		return mode;
	}
	
	public void setMode(Destination mode) {
		this.mode = mode;
	}
}
