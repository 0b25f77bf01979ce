/*
 * ScenarioTask carries out one cabinet scenario asynchronously for its owner. execute() creates a
 * scenario id, sends the start request and waits for a command response. Status 34 leads to
 * downloading and parsing the entry file, registering a session, announcing the start and then
 * looping on BTS messages until completion. Other outcomes are reported to the listener as status
 * codes. cleanup() deletes the scenario on the connection and clears the owner's started and
 * stopRequested flags, so start() can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioDataMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSession;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

class ScenarioTask extends AsyncTask {

	/**
	 * The task reads the owner's connection, listener and settings directly and writes its
	 * scenarioId.
	 */
	final CabinetTestScenario owner;

	/**
	 * Log message texts, kept in the same table scheme as CabinetTestScenario but with different
	 * keys.
	 */
	private static final String[] STRINGS;

	static {
		// Encoded literals, decoded once when the class is loaded
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	/**
	 * Same cycling XOR as in CabinetTestScenario, with the keys 124, 119, 106, 86 and 93; for
	 * example index 3 uses key 86.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 93;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	ScenarioTask(CabinetTestScenario scenario) {
		owner = scenario;
	}

	/**
	 * @see AsyncTask#execute()
	 */
	protected Object execute() {
		boolean cascade = CabinetTestScenario.bypassTestCodeBlocks;

		// See if snapshot mode is enabled.
        try {
            // In snapshot mode no scenario is created; the listener receives 85 and the task
            // reports success.
            if (CoreAssetFactory.isSnapshotMode()) {
                CabinetTestScenario.log.debug(STRINGS[2]);
                owner.listener.statusChanged(85);
                return true;
            }
        } catch (FileTransferException fte) { throw fte; }

		// Create the scenario and send scenario start request
		owner.scenarioId = owner.connection.createScenario();
		// The request carries the new id, the cabinet name, the built description and the owner's
		// target.
		ScenarioStartRequest startRequest = new ScenarioStartRequest(owner.scenarioId, owner.cabinetName, owner.description, owner.target);
		owner.connection.sendToBTS(startRequest);

		// Wait for scenario creation result
		BtsMessage messageFromBTS = owner.connection.receiveFromBTS(owner.scenarioId);
		// Stays 0 unless creation succeeds with a duration.
		long scenarioDuration = 0;

		// If BTS didn't respond with a command response, assume that it couldn't create the scenario
        if (messageFromBTS instanceof CommandResponse) try {
            CommandResponse cmdResponse = (CommandResponse) messageFromBTS;

            // See if scenario creation succeeded
            if (cmdResponse.getStatus() == 34) {

                scenarioDuration = cmdResponse.getDuration();
                FileTransferInfo fileInfo = cmdResponse.getFileInfo();
                List<ScenarioEntry> scenarioList;

                try {
                    // Load scenario entry names and descriptions from file
                    FileTransferHandler handler = owner.connection.getFileTransferFactory().createHandler();
                    // The download must finish before parsing, because parsing reads the local
                    // copy through its absolute path.
                    handler.download(fileInfo);
                    scenarioList = CabinetTestScenario.parseScenarios(XmlTool.parseFile(handler.getFile().getAbsolutePath()));
                } catch (FileTransferException fte) {
                    // A failed transfer reports 81 before any session has been registered.
                    CabinetTestScenario.log.error(STRINGS[4]);
                    owner.listener.statusChanged(81);
                    return false;
                } catch (Exception e) {
                    // parseScenarios catches per-scenario errors itself, so this catch sees errors
                    // such as a failure to parse the file.
                    CabinetTestScenario.log.error(STRINGS[3] + e.getMessage());
                    owner.listener.statusChanged(-1);
                    return false;
                }

                // If scenario was stopped while file was being transfered, notify listener
                if (owner.stopRequested) {
                    // A stop that arrives during the download ends the run with 62 and registers
                    // nothing.
                    owner.listener.statusChanged(62);
                    return false;
                }

                // The session is registered before the listener learns of the start and before the
                // file list is sent.
                BtsTestSession cabSession = new BtsTestSession(owner.cabinetName, owner.scenarioId, true);
                try {
                    owner.testRegistry.register(cabSession);
                    owner.listener.scenarioStarted(scenarioDuration, scenarioList);
                    owner.connection.sendToBTS(new FileListMessage(owner.scenarioId, new String[]{fileInfo.getFileName()}));

                    // Start the timer when the repeat interval is positive
                    if (owner.repeatSeconds > 0) {
                        // The period is repeatSeconds times 1000 in int arithmetic, for example 30
                        // s gives 30000 ms; values above 2147483 seconds overflow.
                        TimerService.getInstance().schedule(new TimeoutTask(this), owner.repeatSeconds * CabinetTestScenario.MILLIS_PER_SECOND, 1);
                    }
                } catch (FileTransferException fte) { throw fte; }

                // Start scenario input reading loop
                while (true) {

                    // Wait for scenario message
                    messageFromBTS = owner.connection.receiveFromBTS(owner.scenarioId);
                    // Data messages are relayed to the listener entry by entry through the owner.
                    if (messageFromBTS instanceof ScenarioDataMessage) {
                        ScenarioDataMessage sdm = (ScenarioDataMessage) messageFromBTS;
                        owner.forwardEntries(sdm);

                    } else if (messageFromBTS instanceof ScenarioCompletedMessage) {
                        // The listener hears the result code first, then the session is
                        // unregistered.
                        ScenarioCompletedMessage cst = (ScenarioCompletedMessage) messageFromBTS;
                        owner.listener.scenarioCompleted(cst.getResultCode());					// Notify listener of scenario completion
                        owner.testRegistry.unregister(owner.scenarioId);
                        return true;

                    } else if (messageFromBTS instanceof CoreAssetMessage2) {
                        // Message types not matched by any branch are ignored, and the loop waits
                        // again.
                        CoreAssetMessage2 executed = (CoreAssetMessage2) messageFromBTS;
                        owner.listener.entryExecuted(executed.getStatus());          // Notify listener of execution notification
    
                    } else if (messageFromBTS == null) {
                        // A null receive is treated as completion with result code 37, after
                        // unregistering the session.
                        owner.testRegistry.unregister(owner.scenarioId);
                        owner.listener.scenarioCompleted(37);
                        return true;
                    }
                }	// end while
            }

            // If scenario was not created successfully, report the returned status
            else {
                // Failure statuses reach the listener through notifyStatus, which maps unknown
                // codes to -1.
                owner.notifyStatus(cmdResponse.getStatus());
                return false;
            }

        } catch (FileTransferException fte) { throw fte; }

		// BTS didn't respond with a command response. See why.
		else {
			// Without a command response, a pending stop request is reported as 62.
			if (owner.stopRequested) {
				CabinetTestScenario.log.error(STRINGS[1]);
				owner.listener.statusChanged(62);
				if (!cascade) return false;
			}
			// Any other missing response is reported as 28.
			CabinetTestScenario.log.error(STRINGS[0]);
			owner.listener.statusChanged(28);
			return false;
		}
	}

	/**
	 * @see AsyncTask#cleanup()
	 */
	@Override
	protected void cleanup() {
		owner.connection.deleteScenario(owner.scenarioId);
		// Clearing both flags lets the same CabinetTestScenario be started again.
		owner.stopRequested = false;
		owner.started = false;
	}
}
