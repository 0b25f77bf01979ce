/*
 * Runs one BTS test scenario for a single unit and reports its progress. A constructor builds the
 * test name and a text description from lookup strings and its arguments, then start() marks the
 * runner running and hands it to a new ScenarioWorker. execute() sends the start request and
 * registers a BtsTestSession with BtsTestRegistry and the runner with ScenarioEventHub. It then
 * loops on messages for its scenario id until a completion arrives after a stop request, or a null
 * message arrives. Stopping goes through stop(), terminate() and requestStop(), whose
 * stopRequested and cancelPending flags steer that loop; TimeoutListener reads this runner's
 * package-visible fields.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AbortMessage;
import com.nokia.em.bts.coreasset.message.AssetConfigMessage;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.coreasset.message.TerminateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BtsScenarioRunner implements Scenario, Stoppable {
	public static final String FIRST_SCENARIO_NAME;

	public static final String SECOND_SCENARIO_NAME;

	public static final String THIRD_SCENARIO_NAME;

	public static final String FOURTH_SCENARIO_NAME;

	public static final String FIFTH_SCENARIO_NAME;

	public static final String SIXTH_SCENARIO_NAME;

	public static final String SEVENTH_SCENARIO_NAME;

	public static final String EIGHTH_SCENARIO_NAME;

	public static final String NINTH_SCENARIO_NAME;

	/**
	 * Converts second-based settings into the millisecond delays that TimerService is given; for
	 * example, a 30 second timeout becomes 30000 ms.
	 */
	private static final int millisPerSecond = 1000;

	/**
	 * Holds a instance of WatchdogListener used in scenario-completed control
	 */
	private Timer watchdogTimer;

	private Logger logger;

	/**
	 * Package-visible so TimeoutListener can send abort and stop messages through the same
	 * connection.
	 */
	BtsConnection btsConnection;

	ScenarioReporter2 reporter;

	private BtsCallback config;

	/**
	 * Set by execute() from btsConnection.createScenario(), so it stays 0 until a run starts. The
	 * timers and the receive loop use this id.
	 */
	int scenarioId;

	/**
	 * Chosen once per constructor from lookupTable. It selects abort or stop in terminate(), and
	 * which configuration and report calls the message handlers make.
	 */
	final String testName;

	private BtsTestRegistry registry;

	private ScenarioEventHub eventHub;

	/**
	 * Set by start(), which rejects a second call while it is set; terminate() uses it to choose
	 * between its two error logs.
	 */
	boolean running;

	/**
	 * When above zero and retries are enabled, execute() makes timeoutListener fire repeatedly at
	 * this interval.
	 */
	private int repeatSeconds;

	/**
	 * Holds a instance of TimeoutListener used in control-waiting
	 * procedures.
	 */
	ActionListener timeoutListener;

	/**
	 * Holds a instance of TimeoutTask used in scheduling scenarios.
	 */
	private ActionListener retryTask;

	/**
	 * Defaults to -1; scheduleRetry() runs only when this is above zero. Only the constructor
	 * taking a UTC time passes a real value to initialize(); every other constructor passes -1.
	 */
	private int timeoutSeconds = -1;

	int unitId;

	private final String description;

	private static final String PRIVATE_SCENARIO_NAME;

	/**
	 * Set by requestStop() once a stop-type message has been sent. While it is set, the receive
	 * loop treats a CoreAssetMessage2 as the scenario's completion report.
	 */
	boolean stopRequested;

	/**
	 * Set by terminate() when retries are enabled. The next status or report message then calls
	 * requestStop() once and clears this flag.
	 */
	private boolean cancelPending;

	/**
	 * When false, terminate() calls requestStop() at once and execute() schedules no repeating
	 * timer.
	 */
	private boolean retryEnabled = true;

	/**
	 * Sent with the ScenarioStartRequest. initialize() leaves it alone, so BTS applies unless a
	 * Destination-taking constructor or setDestination() overwrites it.
	 */
	private Destination destination = Destination.BTS;

	/**
	 * Read by requestStop() to choose between sending a TerminateMessage and sending
	 * BuildSettings.
	 */
	private boolean suspended;

	/**
	 * Indexed strings for test names, description fragments, property keys and log text; every use
	 * picks its string by position.
	 */
	private static final String[] lookupTable;

	/**
	 * Builds the description from three prefix, value, suffix triples. The timeout passed to
	 * initialize() is -1, so no retry task is ever scheduled for this runner.
	 */
	public BtsScenarioRunner(
			BtsConnection btsConnection
			, ScenarioReporter2 reporter, BtsCallback config, int baseUnitId, int unitId ,String description, int repeatIntervalSeconds) {
		this.initialize(btsConnection, reporter, config, unitId, repeatIntervalSeconds,-1);

		testName = lookupTable[95];

		StringBuffer buf = new StringBuffer();
		buf.append(lookupTable[94]+baseUnitId+lookupTable[96]);
		buf.append(lookupTable[97]+unitId+lookupTable[99]);
		buf.append(lookupTable[100] + description + lookupTable[98]);
		this.description = buf.toString(); 
	}
	
	/**
	 * The only constructor that forwards timeoutSeconds to initialize(). With 30 here, execute()
	 * schedules a TimeoutTask after 30000 ms.
	 */
	public BtsScenarioRunner(
			BtsConnection btsConnection
			, ScenarioReporter2 reporter, BtsCallback config, int unitId
			, int timeOffsetSeconds, int timeoutSeconds, long utcTimeSeconds
			, int repeatIntervalSeconds) {
		this.initialize(btsConnection, reporter, config, unitId, repeatIntervalSeconds,timeoutSeconds);

		testName = lookupTable[52];

		StringBuffer buf = new StringBuffer();
		buf.append(lookupTable[48]+unitId+lookupTable[51]);
		buf.append(lookupTable[56]+timeOffsetSeconds+lookupTable[55]);
		buf.append(lookupTable[54]+timeoutSeconds+lookupTable[50]);
		buf.append(lookupTable[49]+utcTimeSeconds+lookupTable[53]);
		this.description = buf.toString(); 
	}
	
	public BtsScenarioRunner(BtsConnection btsConnection
			, ScenarioReporter2 reporter
			, BtsCallback config, int unitId, int timeOffsetSeconds
			, int timeoutSeconds, long utcTimeSeconds
			, int repeatIntervalSeconds, Destination destination) {
	
		// Delegates first, because a Java constructor can assign the destination only after the
		// this(...) call.
		this(btsConnection, reporter, config, unitId, timeOffsetSeconds
				, timeoutSeconds, utcTimeSeconds, repeatIntervalSeconds);
		this.destination = destination;
	}
	
	public BtsScenarioRunner(BtsConnection btsConnection
			, ScenarioReporter2 reporter
			, BtsCallback config, int unitId, String description
			, int timeoutSeconds, int repeatIntervalSeconds) {
		// Passes -1 as the retry limit, so the delegated constructor leaves the retry-limit
		// fragment out of the description.
		this(btsConnection, reporter, config, unitId, description
				, timeoutSeconds, repeatIntervalSeconds, -1);
	}

	public BtsScenarioRunner(BtsConnection btsConnection
			, ScenarioReporter2 reporter
			, BtsCallback config, int unitId, String description
			, int timeoutSeconds, int repeatIntervalSeconds, Destination destination) {
		this(btsConnection, reporter, config, unitId, description
			, timeoutSeconds, repeatIntervalSeconds, -1);
		this.destination = destination;
	}
	
	public BtsScenarioRunner(BtsConnection btsConnection
			, ScenarioReporter2 reporter, BtsCallback config,
			int unitId, String description, int timeoutSeconds
			, int repeatIntervalSeconds, int scenarioRetryLimit) {
		// The timeout and repeat values here appear only in the description text. initialize()
		// receives -1 as the timeout, so no retry task is scheduled.
		this.initialize(btsConnection, reporter, config, unitId, repeatIntervalSeconds, -1);

		testName = lookupTable[6];

		StringBuffer buf = new StringBuffer();
		try{
			
			buf.append(lookupTable[10]+unitId+lookupTable[3]);
			buf.append(lookupTable[2]+description+lookupTable[8]);
			buf.append(lookupTable[5]+timeoutSeconds+lookupTable[0]);
			buf.append(lookupTable[4]+repeatIntervalSeconds+lookupTable[9]);
			// Example: a limit of 3 appends one more fragment, while -1 appends nothing.
			if(scenarioRetryLimit != -1) {
				buf.append(lookupTable[7]+scenarioRetryLimit+lookupTable[1]);
			}
		} catch(IllegalStateException x) {
		throw x;
	}
		
		this.description = buf.toString();

		this.registry = BtsTestRegistry.getInstance();
	}
	
	public BtsScenarioRunner(
			BtsConnection btsConnection
			, Map<String, Object> properties) {
		
		// Reads each setting from the map by a lookupTable key. A missing Integer entry unboxes a
		// null and throws NullPointerException, and a value of another type throws
		// ClassCastException.
		ScenarioReporter2 reporter = (ScenarioReporter2) properties
			.get(lookupTable[74]);
		BtsCallback config = (BtsCallback) properties.get(lookupTable[76]);
		int unitId = (Integer) properties.get(lookupTable[66]);
		String description = (String) properties.get(lookupTable[68]);
		int timeoutSeconds = (Integer) properties.get(lookupTable[69]);
		int repeatIntervalSeconds = (Integer) properties.get(lookupTable[73]);
		int scenarioRetryLimit = (Integer) properties.get(lookupTable[59]);
		int gain = (Integer) properties.get(lookupTable[82]);
		int thresholdLow = (Integer) properties.get(lookupTable[75]);
		this.initialize(btsConnection, reporter, config
			, unitId, repeatIntervalSeconds, -1);

		testName = lookupTable[70];

		StringBuffer buf = new StringBuffer();
		try{
			
			buf.append(lookupTable[79]+unitId+lookupTable[72]);
			buf.append(lookupTable[81]+description+lookupTable[78]);
			buf.append(lookupTable[62]+timeoutSeconds+lookupTable[80]);
			buf.append(lookupTable[77]+repeatIntervalSeconds+lookupTable[71]);
			buf.append(lookupTable[65]+gain+lookupTable[67]);
			buf.append(lookupTable[60]+thresholdLow+lookupTable[64]);
			if(scenarioRetryLimit != -1) {
				buf.append(lookupTable[63]+scenarioRetryLimit+lookupTable[61]);
			}
		} catch(IllegalStateException x) {
		throw x;
	}
		
		this.description = buf.toString();
		this.registry = BtsTestRegistry.getInstance();
		// Raises the factory counter only when the registry counter is already non-zero.
		if(BtsTestRegistry.callCount != 0)
			++CoreAssetFactory.callCount;
	}
	
	
	public BtsScenarioRunner(
			BtsConnection btsConnection
			, ScenarioReporter2 reporter, BtsCallback config,
			int unitId, String description, int timeoutSeconds
			, int repeatIntervalSeconds, int scenarioRetryLimit
			, Destination destination) {
		this(btsConnection, reporter, config, unitId, description
				, timeoutSeconds, repeatIntervalSeconds, scenarioRetryLimit);
		this.destination = destination;
	}
	
	public BtsScenarioRunner(
			BtsConnection btsConnection
			, ScenarioReporter2 reporter, BtsCallback btsCallback,
			int unitId, String description
			, int timeoutSeconds, int repeatIntervalSeconds, int spectrumSweepMode
			, boolean spectrumControlMode, int numSettings
			, int pilotIntervalSeconds, int pilotPeriodSeconds
			, int retryInterval, String responseUnitIDs) {
		
		// Shares the common setup; this variant builds a longer description for one particular
		// test.
		this.initialize(btsConnection, reporter, btsCallback, unitId, repeatIntervalSeconds, -1);

		testName = lookupTable[26];

		StringBuffer buf = new StringBuffer();
		
		try {
			buf.append(lookupTable[14]+unitId+lookupTable[18]);
			buf.append(lookupTable[32]+description+lookupTable[15]);
			buf.append(lookupTable[31]+timeoutSeconds+lookupTable[23]);
			buf.append(lookupTable[13]+repeatIntervalSeconds+lookupTable[19]);
			
			// The six spectrum and pilot fragments are appended only when the description equals
			// one specific lookup string; a null description throws NullPointerException here.
			if (description.equals(lookupTable[22])){
				
				buf.append(lookupTable[24]+spectrumSweepMode+lookupTable[21]);
				buf.append(lookupTable[28]+spectrumControlMode+lookupTable[34]);
				buf.append(lookupTable[33] + numSettings + lookupTable[30]);
				buf.append(lookupTable[17] + pilotIntervalSeconds +lookupTable[12]);
				buf.append(lookupTable[11] + pilotPeriodSeconds + lookupTable[25]);
				buf.append(lookupTable[35] + retryInterval + lookupTable[29]);
				
			}
			
		} catch (IllegalStateException x) {
			throw x;
		}
		
		try {
			// A null responseUnitIDs fails this equality test, so string concatenation appends the
			// text "null".
			if (!lookupTable[20].equals(responseUnitIDs)) {
				buf.append(lookupTable[16] + responseUnitIDs + lookupTable[27]);
			}
		} catch (IllegalStateException x) {
			throw x;
		}

		try {

			this.description = buf.toString();

			this.registry = BtsTestRegistry.getInstance();
			
			// Raises the registry counter only when the factory counter is already non-zero.
			if(CoreAssetFactory.callCount != 0)
				++BtsTestRegistry.callCount;
			
		} catch (IllegalStateException x) {
			throw x;
		}

	}
	
	public BtsScenarioRunner(
			BtsConnection btsConnection
			, ScenarioReporter2 reporter, BtsCallback btsCallback
			, int unitId, String description
			, int timeoutSeconds, int repeatIntervalSeconds, int spectrumSweepMode
			, boolean spectrumControlMode, int numSettings
			, int pilotIntervalSeconds, int pilotPeriodSeconds
			, int retryInterval, String responseUnitIDs, Destination dest) {
	
		this(btsConnection, reporter, btsCallback, unitId, description
			, timeoutSeconds, repeatIntervalSeconds, spectrumSweepMode
			, spectrumControlMode, numSettings, pilotIntervalSeconds
			, pilotPeriodSeconds, retryInterval, responseUnitIDs);
		this.destination = dest;
	}



	private void initialize(
			BtsConnection btsConnection
			, ScenarioReporter2 reporter, BtsCallback config
			, int unitId, int repeatIntervalSeconds
			, int timeoutSeconds) {
		// Shared by every constructor that does not delegate, and always called before testName is
		// assigned. The TimeoutListener built here reads the runner's fields when it fires, not at
		// creation, so later assignments are still seen.
		this.logger = Logger.getLogger(this.getClass());

		this.btsConnection = btsConnection;
		this.reporter = reporter;
		this.config = config;

		this.repeatSeconds = repeatIntervalSeconds;
		this.unitId = unitId;
		this.timeoutSeconds = timeoutSeconds;
		this.registry = BtsTestRegistry.getInstance();
		this.eventHub = ScenarioEventHub.getInstance();

		this.timeoutListener = new TimeoutListener(this);
			
	}

	@Override
	public void start() {
		if (running) {
			// A runner runs at most once; a second start() throws whether or not the first run has
			// finished.
			throw new IllegalStateException(lookupTable[36]);
		}

		running = true;

		new ScenarioWorker(this).start();

	}

	/**
	 * Requests scenario execution to be stopped.
	 */
	final void terminate() {

		// Stops the run through the session registered for this unit and test name, using that
		// session's scenario id instead of the field. If no session is found, it only logs, and it
		// also reports unit status 1 when the runner never started.
		if (registry.find(this.unitId, testName) != null) {
			BtsTestSession testSession =

			registry.find(this.unitId, testName);

			if (testSession == null) {
				return;
			}

			int scenarioId = testSession.getScenarioId();
			
			/**
			 * Scenario must not be restarted, stop it.
			 */
			if (!retryEnabled) {
				// Without retries the stop sequence starts at once, including the watchdog.
				this.requestStop(scenarioId);
				return;
			}
				
			// Re-arms the handshake: the next status or report message calls requestStop(), and a
			// completion then ends the loop.
			stopRequested = false;
			cancelPending = true;
			
			// These two tests are aborted rather than stopped.
			if (testName.equals(lookupTable[84])|| testName.equals(lookupTable[85]))
			{
				logger.debug(lookupTable[90]);
				
				btsConnection.sendToBTS(new AbortMessage(scenarioId));
				return;
				
			}
			// Stop the requested scenario.
			logger.debug(lookupTable[86]);
			btsConnection.sendToBTS(new StopMessage(scenarioId));
			return;
			
			
		} else if (running) {
			logger.error(lookupTable[89]+this.unitId+lookupTable[83]+this.scenarioId);
		} else {
			// Goes through the mapping in reportResult(), where 34 becomes unit status 1.
			reportResult(34);
			logger.error(lookupTable[87]+this.unitId+lookupTable[88]+this.scenarioId);
		}

	}

	/**
	 * Allows the scenario to be restarted.
	 * 
	 * @param retry
	 *            tells if scenario re-execution should be allowed.
	 */
	public void setRetryEnabled(boolean retry) {
		retryEnabled = retry;
	}

	@Override
	public boolean stop() {

		try{
		if (timeoutListener != null) {

			// Removes the repeating listener first so it cannot send another stop while
			// termination is under way.
			TimerService.getInstance().remove(timeoutListener);
		}
		} catch(IllegalStateException x) {
			throw x;
		}

		terminate();

		// The result is always true; the outcome shows up later through the reporter and the
		// receive loop.
		return true;
	}
	

	/**
	 * Reports an indication of bts execution-status to the reporter.
	 * 
	 * @param status
	 *            BTS reported scenario/bulk status or sub-status = error.
	 */
	private void reportStatus(int status) {
		try{
		// Maps BTS status codes to reporter codes. For example 42 gives 6, 58 and 59 give 10 and
		// 11, 60 to 62 give 12 to 14, and 105 to 108 give 15 to 18; any other code gives -1.
		switch (status) {
		case 42:
			reporter.reportTestStatus(testName, unitId, 6);
			break;
		case 58:
			reporter.reportTestStatus(testName, unitId, 10);
			break;
		case 59:
			reporter.reportTestStatus(testName, unitId, 11);
			break;
		case 105:
			reporter.reportTestStatus(testName, unitId, 15);
			break;
		case 106:
			reporter.reportTestStatus(testName, unitId, 16);
			break;
		case 107:
			reporter.reportTestStatus(testName, unitId, 17);
			break;
		case 108:
			reporter.reportTestStatus(testName, unitId, 18);
			break;
		case 60:
			reporter.reportTestStatus(testName, unitId, 12);
			break;
		case 61:
			reporter.reportTestStatus(testName, unitId, 13);
			break;
		case 62:
			reporter.reportTestStatus(testName, unitId, 14);
			break;
		default:
			reporter.reportTestStatus(testName, unitId, -1);
			break;
		}
		} catch(IllegalStateException x) {
			throw x;
		}
	}

	/**
	 * Reports an indication of bts execution-result of this unit to the
	 * reporter.
	 * 
	 * @param status
	 *            BTS reported scenario/bulk execution status
	 */
	private void reportResult(int status) {
		try{
		// 34 gives unit status 1, 39 gives 2, 58 gives 10 and 59 gives 11; any other code gives
		// -1. execute() treats 34 and 39 as final completion.
		switch (status) {
		case 34:
			reporter.reportUnitStatus(this.unitId, 1);
			break;
		case 39:
			reporter.reportUnitStatus(this.unitId, 2);
			break;
		case 58:
			reporter.reportUnitStatus(this.unitId, 10);
			break;
		case 59:
			reporter.reportUnitStatus(this.unitId, 11);
			break;
		default:
			reporter.reportUnitStatus(this.unitId, -1);
			break;
		}
		} catch(IllegalStateException x) {
			throw x;
		}
	}
	

	/**
	 * Schedules this runner to be executed after a configurable delay.
	 */
	private void scheduleRetry() {
		// Called only when timeoutSeconds is above zero; each call replaces the stored task.
		retryTask = new TimeoutTask(this);

		// The delay is timeoutSeconds times 1000; for example 45 seconds becomes 45000 ms.
		TimerService.getInstance().schedule(retryTask,
				(timeoutSeconds * millisPerSecond), 1);
	}

	/**
	 * Handles status-messages received from BTS unrelated to test
	 * progress-control.
	 * 
	 * @param message
	 *            BTS status message
	 */
	private void handleStatusMessage(AssetConfigMessage message) {
		try{
		// Only two test names react to configuration messages: an inactive message disables the
		// unit's configuration, and an active one copies the message values into it.
		if (testName.equals(lookupTable[38])) {
			try{
			
			if (!message.isActive()) {
				this.config.disableConfiguration(unitId);
				
			} else {
				this.config.updateConfiguration(this.unitId, -1, message.getGainLow(), message.getGainHigh(), message.isEnabledFlag(), message.getStartTime(), message.getEndTime(), message.getPeriodStart(), message.getPeriodEnd(), message.getTimeout());
			}
			} catch(IllegalStateException x) {
				throw x;
			}
		} else if (testName.equals(lookupTable[37])) {
			try{
			if (!message.isActive()) {
				this.config.disableSecondaryConfiguration(unitId);
			} else {
				this.config.updateSecondaryConfiguration(this.unitId, message.getGainLow(),
						message.getThresholdLow(), message.isFlagSecondary(),
						message.getStartTime(), message.getEndTime(),message.getCountA(), message.getCountB());
			}
			} catch(IllegalStateException x) {
				throw x;
			}
		}
		} catch(IllegalStateException x) {
			throw x;
		}

		try{
			// Carries out a cancel that terminate() left pending, and at most once, because
			// stopRequested blocks a second request.
			if(cancelPending) {
				if (!stopRequested) {
					requestStop(this.scenarioId);
					cancelPending = false;
				}
				
			}
		} catch(IllegalStateException x) {
			throw x;
		}

	}

	/**
	 * Handles report messages received from bts.
	 * 
	 * @param message
	 *            BTS status message
	 */
	private void handleReportMessage(CoreAssetMessage message) {
		try{
			if (testName.equals(lookupTable[93])) {
				// A failure to store the report is logged but not rethrown, so the pending-cancel
				// check below still runs.
				config.storeReport(message.getLabel(), unitId, message.getMinLevel(), message.getPeriod(), message.getOffset(), message.getStartTime(), message.getEndTime());
			} else if (testName.equals(lookupTable[92])) {
				config.storeSecondaryReport(message.getLabel(), this.unitId, message.getRatio(), message.getGain(), message.getBaseValue(), message.getLimit(), message.getCapacity(), message.getTimeout());
			}
		} catch(Exception ex) {
			logger.error(lookupTable[91], ex);
		}
		try{
			if (cancelPending) {
				if (!stopRequested) {
					requestStop(this.scenarioId);
					cancelPending = false;
				}
				
			}
		} catch(Exception ex) {
			throw ex;
		}
	}

	

	/**
	 * Requests the given scenario to be stopped.
	 * 
	 * @param scenarioId
	 *            identifies the scenario instance to stop
	 */
	private void requestStop(int scenarioId) {
		// The message is sent before the watchdog starts and the flag is set. If sending throws,
		// neither happens, and the loop keeps ignoring completion messages.
		try{
		if (isSuspended()) {
			btsConnection.sendToBTS(new TerminateMessage(
				scenarioId, testName, unitId));
			logger.debug(lookupTable[57]);
			
		 } else {
			btsConnection.sendToBTS(new BuildSettings(
					scenarioId, testName));
			logger.debug(lookupTable[58]);
		}
		} catch(IllegalStateException x) {
			throw x;
		}
		this.startWatchdog();
		stopRequested = true;
	}

	/**
	 * Initializes and starts watchdog used in scenario-completion
	 * supervision
	 */
	private void startWatchdog() {
		// A one-shot Swing timer that fires WatchdogListener after 200000 ms (200 s) unless the
		// receive loop stops it first.
		watchdogTimer = new Timer(200000, null);
		watchdogTimer.addActionListener(
			new WatchdogListener(this));
		watchdogTimer.setRepeats(false);
		watchdogTimer.start();
	}

	/**
	 * Sends request for scenario execution and waits for a task-complete
	 * response.
	 * 
	 * @return true if scenario task execution succeeded, false
	 *         otherwise
	 */
	protected Object execute() {

		try{
			// In snapshot mode the run reports status 85 and succeeds without contacting the BTS.
			if (CoreAssetFactory.isSnapshotMode()) {
				logger.debug(lookupTable[42]);
				
				reporter.reportTestStatus(testName, this.unitId,85);
				return true;
			}
		} catch(IllegalStateException x) {
			throw x;
		}

		/**
		 * New scenario start-request is needed.
		 */

		scenarioId = btsConnection.createScenario();

		BtsMessage response;
		try{
			ScenarioStartRequest message = new ScenarioStartRequest(scenarioId, testName
				, description, destination);

			btsConnection.sendToBTS(message);

			// Waits up to 200000 ms for the answer to the start request. Only a CommandResponse
			// with status 34 lets the run go on.
			response = btsConnection.receiveFromBTS(scenarioId, 200000L);
		} catch(IllegalStateException x) {
			throw x;
		}
		
		if (response instanceof CommandResponse) {
			CommandResponse resp = (CommandResponse)response;
			try{
				// Any other status is mapped through reportStatus() and the run fails without
				// registering anything.
				if (resp.getStatus() != 34) {
					reportStatus(resp.getStatus());
					return false;
				}
			} catch(IllegalStateException x) {
				throw x;
			}

			// Registers the runner with the event hub before the session, so status notifications
			// for this id can reach it once the loop starts.
			eventHub.register(this, scenarioId);

			BtsTestSession testSession = new BtsTestSession(testName,
				scenarioId, true, unitId);
			try{
			registry.register(testSession);
			reporter.reportTestStatus(testName, unitId, 1);
			} catch(IllegalStateException x) {
				throw x;
			}

			try {
				if (timeoutSeconds > 0) {
					scheduleRetry();
				}
			} catch(IllegalStateException x) {
				throw x;
			}

			try{
				if (repeatSeconds > 0) {
					if (retryEnabled) {
						// Starts now and repeats every repeatSeconds times 1000 ms; for example 60
						// seconds gives 60000 ms.
						TimerService.getInstance().scheduleAt(System.currentTimeMillis(),
							timeoutListener,
							repeatSeconds * millisPerSecond, false,
							0, true);
					}
				} else {
					logger.debug(lookupTable[45]
						+ this.unitId + lookupTable[40]
					+ repeatSeconds);
				}
			} catch(IllegalStateException x) {
				throw x;
			}
			
			while (true) {
				
				BtsMessage message = btsConnection
				.receiveFromBTS(scenarioId);
				

			try{
				// A CoreAssetMessage2 counts only after requestStop() has set stopRequested;
				// before that it falls through to the later checks.
				if ((message instanceof CoreAssetMessage2)
						&& stopRequested) {
					logger.debug(lookupTable[41]);
					CoreAssetMessage2 msg2 = (CoreAssetMessage2) message;
					try{
					if (timeoutListener != null) {
						TimerService.getInstance().remove(timeoutListener);
					}
					} catch(IllegalStateException x) {
						throw x;
					}

					try {
						// stopRequested is set only by requestStop(), which first starts the
						// watchdog, so the timer exists when this branch runs.
						watchdogTimer.stop();
						reportResult(msg2.getStatus());
						eventHub.notifyStatus(scenarioId,
								msg2.getStatus());
						// Statuses 34 and 39 finish the run. Any other status re-registers the
						// session and clears stopRequested, so a further stop cycle is needed
						// before the loop can end.
						if ((msg2.getStatus() == 34)
								|| (msg2.getStatus() == 39)) {
							logger.debug(lookupTable[47]
							+ unitId + lookupTable[46] + scenarioId);
							registry.unregister(scenarioId);
							return true;
						}
					} catch(IllegalStateException x) {
						throw x;
					}

					logger.debug(lookupTable[44]
							+ unitId + lookupTable[43] + scenarioId);
					registry.register(testSession);
					stopRequested = false;
					
					continue;
				}
			} catch(IllegalStateException x) {
				throw x;
			}

			try{
				// Configuration messages may also fire a pending cancel, through
				// handleStatusMessage().
				if (message instanceof AssetConfigMessage) {
					handleStatusMessage((AssetConfigMessage) message);
					continue;
					
				}
			} catch(IllegalStateException x) {
				throw x;
			}

			try{
				if (message instanceof CoreAssetMessage) {
					handleReportMessage((CoreAssetMessage) message);
					
					continue;
				}
			} catch(IllegalStateException x) {
				throw x;
			}

			// A null message ends the run as a success with unit status 1. Other message types
			// fall through and the loop waits again.
			if (message == null) {
				try{
					if (timeoutListener != null) {
						TimerService.getInstance().remove(timeoutListener);
					}
				} catch(IllegalStateException x) {
					throw x;
				}
				// A null message can arrive before any stop request, when no watchdog has been
				// created.
				if (watchdogTimer != null) {
					watchdogTimer.stop();
				}
				registry.unregister(scenarioId);
				reporter.reportUnitStatus(unitId, 1);
				return true;
			}

		}

		}

		try {
			// Reached only when the start response was not a CommandResponse: an AckMessage
			// reports status 68 and anything else reports 28, and both return false.
			if (response instanceof AckMessage) {

				reporter.reportTestStatus(testName, unitId, 68);
			} else {
				logger.error(lookupTable[39]);
				reporter.reportTestStatus(testName, this.unitId, 28);
			}
		} catch(IllegalStateException x) {
			throw x;
		}

		return false;
	}

	public Destination getDestination() {
		return destination;
	}

	public void setDestination(Destination destination) {
		this.destination = destination;
	}

	/**
	 * Cancels the running loop.
	 */
	@Override
	public void onTimeout() {
		// Uses the same path as an external stop: the repeating timer is removed first, then
		// terminate() runs.
		stop();
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		// Takes effect at the next requestStop(), which reads this flag each time.
		this.suspended = suspended;
	}

	static {
		// Fills the constants and the table once, when the class loads. Code elsewhere picks
		// strings by position, so reordering the table changes test names, keys and messages.
		SEVENTH_SCENARIO_NAME = decode("");
		THIRD_SCENARIO_NAME = decode("");
		EIGHTH_SCENARIO_NAME = decode("");
		NINTH_SCENARIO_NAME = decode("");
		FIFTH_SCENARIO_NAME = decode("");
		PRIVATE_SCENARIO_NAME = decode("");
		FOURTH_SCENARIO_NAME = decode("");
		SIXTH_SCENARIO_NAME = decode("");
		SECOND_SCENARIO_NAME = decode("");
		FIRST_SCENARIO_NAME = decode("");
		lookupTable = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
	}

	/**
	 * Decodes an obfuscated string constant by XOR with a repeating
	 * five-character key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// Each character's key depends on its position modulo 5, so positions 2, 7 and 12
			// share a key. Because XOR undoes itself, running the routine twice returns the input.
			switch (index % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 17;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
