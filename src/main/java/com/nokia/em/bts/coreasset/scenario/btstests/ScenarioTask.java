/*
 * Runs the create-then-start exchange for one scenario over the runner's BTS connection and
 * reports each outcome to the runner's listener. execute sends a create message and reads
 * asset-state replies; on state 51 it deletes that scenario and sends a start message under a
 * fresh id, retrying failed results with a counter kept on the runner. scenarioId and
 * runner.retryCount are the state execute leaves behind, and cleanup deletes the last scenarioId
 * and resets the counter and started flag. Every receive waits up to 480000 ms, which is eight
 * minutes.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage2;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Background task that creates and starts a scenario on the BTS.
 */
class ScenarioTask extends AsyncTask {
	
    /**
     * Shared scenario owner whose connection, listener, logger, source, enabled, retryCount and
     * started members are read or written by this task.
     */
    final BtsStatusScenario runner;
    /**
     * Id of the scenario most recently created by execute; each start attempt replaces it, so
     * cleanup deletes only the latest one.
     */
    int scenarioId;

    /**
     * Eleven decoded messages used by index as log text in execute; the static block fixes the
     * index order.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[11];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        STRINGS = strings;
    }

    // Strings are stored XOR-encoded with a five-value rolling key
    private static String decode(String encoded) {
        // Works on a char array copy, so the input string is not changed.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // index % 5 chooses the key, so the five keys repeat in a cycle: characters 0 and 5
            // use 114, characters 1 and 6 use 8, and so on.
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
    
    ScenarioTask(BtsStatusScenario runner) {
    	this.runner = runner;
    }

	@Override
	protected Object execute() {
        // In snapshot mode nothing is sent to the BTS; after a 100 ms pause the task reports
        // failure code 85 and returns FALSE.
        if (CoreAssetFactory.isSnapshotMode()) {
        	runner.logger.debug(STRINGS[7]);
	        try {
	        	Thread.sleep(100);
	        }catch(Exception e){
	        	runner.logger.debug(STRINGS[4], e);
	        }
	        runner.listener.scenarioFailed(85);
	        return Boolean.FALSE;
        }

        // The first reply to the create request decides the path: an asset-state reply enters the
        // state loop, and anything else falls through to the checks at the end of the method.
        scenarioId = runner.connection.createScenario();
        ScenarioCreateMessage2 createScenarioMessage = new ScenarioCreateMessage2(scenarioId, runner.source);
        runner.connection.sendToBTS(createScenarioMessage);
        BtsMessage btsMessage = runner.connection.receiveFromBTS(scenarioId, 480000L);
        if (btsMessage instanceof AssetStateMessage) {
            int state = ((AssetStateMessage) btsMessage).getState();
            int processingNotified = 0;
            while (true) {
                // Only state 52 keeps the loop waiting for more replies; 51, 53 and every other
                // state end the task inside the switch.
                if (state != 52) {
                    switch (state) {
                        case 51:
                            // send the start scenario message, retrying while the BTS reports a failed result
                            while (true) {
                                // retryCount lives on the runner and only cleanup resets it, so a
                                // value above 2 left from earlier failures ends the task at once.
                                // Starting from 0, the first two failures raise it to 1 and 2 and
                                // retry, and the third raises it to 3 and reports that result's
                                // error code, which allows at most three attempts.
                                if (runner.retryCount > 2) {
                                    return Boolean.TRUE;
                                }
                                // Each attempt discards the current scenario and starts under a
                                // new id, so scenarioId always names the scenario cleanup must
                                // delete.
                                runner.connection.deleteScenario(scenarioId);
                                scenarioId = runner.connection.createScenario();
                                ScenarioStartMessage2 startScenarioMessage = new ScenarioStartMessage2(scenarioId, runner.enabled);
                                runner.connection.sendToBTS(startScenarioMessage);
                                btsMessage = runner.connection.receiveFromBTS(scenarioId, 480000L);
                                if (btsMessage instanceof ResultMessage || btsMessage == null) {
                                    if (btsMessage == null || ((ResultMessage) btsMessage).isSuccessful()) {
                                        runner.listener.stateChanged(51);
                                        runner.listener.scenarioStarted();
                                        return Boolean.TRUE;
                                    }
                                    runner.retryCount++;
                                    if (runner.retryCount > 2) {
                                        ResultMessage resultMessage = (ResultMessage) btsMessage;
                                        runner.listener.scenarioError(resultMessage.getErrorCode());
                                        return Boolean.TRUE;
                                    }
                                    try {
                                        // A 10 second pause separates attempts.
                                        Thread.sleep(10000L);
                                    } catch (InterruptedException e) {
                                        runner.logger.debug(STRINGS[9], e);
                                    }
                                    continue;
                                }
                                if (btsMessage instanceof AckMessage) {
                                    runner.logger.debug(STRINGS[2]);
                                    runner.listener.scenarioFailed(68);
                                    return Boolean.FALSE;
                                }
                                runner.logger.error(STRINGS[1]);
                                runner.listener.scenarioError(30);
                                return Boolean.TRUE;
                            }
                        case 53:
                            runner.listener.stateChanged(53);
                            return Boolean.TRUE;
                        default:
                            // An unexpected state is logged with its value and reported as code
                            // 37, but the method still returns TRUE.
                            runner.logger.debug(STRINGS[8] + state);
                            runner.listener.scenarioFailed(37);
                            return Boolean.TRUE;
                    }
                }

                // report the processing state only once while waiting for the next state
                if (processingNotified == 0 && state == 52) {
                    processingNotified++;
                    runner.listener.stateChanged(52);
                }

                btsMessage = runner.connection.receiveFromBTS(scenarioId, 480000L);
                if (btsMessage instanceof AssetStateMessage) {
                    state = ((AssetStateMessage) btsMessage).getState();
                    continue;
                }
                if (btsMessage instanceof AckMessage) {
                    runner.logger.debug(STRINGS[10]);
           			runner.listener.scenarioFailed(68);
                    return Boolean.FALSE;
                }
                runner.logger.error(STRINGS[6]);
                // A timeout (null) ends the task with code 28; any other message that is neither a
                // state nor an ack is only logged, and after 5 s the loop waits again with state
                // unchanged.
                if (btsMessage == null) {
                    runner.listener.scenarioFailed(28);
                    return Boolean.FALSE;
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                	runner.logger.debug(STRINGS[3], e);
                	// Restores the interrupted status that catching the exception cleared.
                	Thread.currentThread().interrupt();
                }
            }
        }
        // A first reply that is not an asset state ends here: an ack gives code 68, and anything
        // else, including a timeout, gives 28.
        if (btsMessage instanceof AckMessage) {
            runner.logger.debug(STRINGS[0]);
            runner.listener.scenarioFailed(68);
            return Boolean.FALSE;
        }
        runner.logger.error(STRINGS[5]);
        runner.listener.scenarioFailed(28);

        return Boolean.FALSE;
	}

	@Override
	protected void cleanup() {
		// Deletes the scenario id execute last created, then clears the shared retry counter and
		// started flag, so the next run starts with retryCount at 0 and all three attempts
		// available.
		runner.connection.deleteScenario(scenarioId);
		runner.retryCount = 0;
    	runner.started = false;
	}
}
