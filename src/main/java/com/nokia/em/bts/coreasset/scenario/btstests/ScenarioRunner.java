package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetCountMessage;
import com.nokia.em.bts.coreasset.message.BuildSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReleaseMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * class that handles an asynchronous execution of file transfer scenario
 * in coreasset.
 * 1. create new scenario using BtsConnection
 * 2. creates CreateScenarioMessage
 * 3. BTS Returns filetransfer message
 * 4. starts filetransfer job in filetransfer handler
 */

 class ScenarioRunner extends AsyncTask  {


	final BtsCallbackScenario scenario;

	// texts of this class, kept in encoded form
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * decodes a text by xor-ing each character with a repeating five value key
	 * @param encoded encoded text
	 * @return decoded text
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 33;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param scenario the scenario to run
	 */
	ScenarioRunner(BtsCallbackScenario scenario) {

		this.scenario = scenario;
	}

	/* (non-Javadoc)
	 *
	 * run the test
	 */
	protected Object execute() {
		if (scenario == null) { receiveLoop(); return Boolean.TRUE; }
		
		if(CoreAssetFactory.isSnapshotMode()){
			scenario.log.debug(STRINGS[5]);
			scenario.callback.setStatus(85);
			return true;
		}
		if(scenario.connection!=null) {
			scenario.scenarioId = scenario.connection.createScenario();
		} else {
			scenario.log.error(STRINGS[4]);
			scenario.callback.setStatus(-1);
			return false;
		}
		
	
		// 2. send NEW SCENARIO CREATE MESSAGE 
		CreateScenarioMessage4 request = 
			new CreateScenarioMessage4(scenario.scenarioId, 
					scenario.fileName, scenario.fileKind,
					scenario.mode);
		
				
		scenario.connection.sendToBTS(request);
		scenario.callback.scenarioStarted();
		
		// 3. and wait for the reply of the BTS
		BtsMessage reply = scenario.connection.receiveFromBTS(scenario.scenarioId);


		File save = null;
		// 5. handle reply
		if(reply instanceof FileTransferConfigMessage) {
			FileTransferConfigMessage fileTransfer = (FileTransferConfigMessage)reply;
			
			// mode 34: transfer the file
			if(fileTransfer.getMode() == 34 ) {
				
				try {
					FileTransferInfo settings = fileTransfer.getTransferSettings();
					if(settings==null || settings.getFileName().equals(STRINGS[0]) ||
										settings.getTargetName().equals(STRINGS[2])) {
						settings = ScenarioFactory.copySharedTransferSettings();
						settings.setTargetName(scenario.fileName);
						FileTransferHandler fileTransferHandler = 
								 scenario.connection.getFileTransferFactory().createHandler();
					 	fileTransferHandler.setTransferInfo(settings);
					 	save = fileTransferHandler.transfer();
					} else {
						FileTransferHandler fileTransferHandler = 
							 scenario.connection.getFileTransferFactory().createHandler();
						 fileTransferHandler.setTransferInfo(settings);
						 save = fileTransferHandler.transfer();
			
						// and report the transferred file back to the BTS
						 String[] files = new String[1];
						 files[0] = settings.getFileName();
						 FileListMessage response = new FileListMessage(scenario.scenarioId, files );
						 
						
						// send message
						scenario.connection.sendToBTS(response);
					}
					
					
				} catch (Exception e) {
					scenario.callback.setStatus(7);
					scenario.log.error(STRINGS[7]);
					return false;
				}
				
				if(save!=null) {
				// and pass the received file to the callback
					scenario.callback.fileReceived(save);
				} else {
					scenario.callback.setStatus(7);
					scenario.log.error(STRINGS[1]);
					return false;
				}
				
				return true;
			} else {
	
				// check what is the final status of the scenario
				switch(fileTransfer.getMode()) {
				case 41 : 
					scenario.callback.setStatus(5);
					break;
				case 42 : 
					scenario.callback.setStatus(8);
					break;
					default:
						scenario.callback.setStatus(-1);
				}
			

			}

		} else {
			scenario.log.error(STRINGS[3]+ reply + STRINGS[6]);
			scenario.callback.setStatus(-1);
			return false;
		}

		return true;
	}

	@Override
	protected void cleanup() {
		if (scenario == null) return;
		if (scenario.connection != null) {
			scenario.connection.deleteScenario(scenario.scenarioId);
		}
		scenario.started = false;
	}

    /*
     * Runs a scenario on the BTS. The receive loop in receiveLoop() continues while
     * looping is true; progress and results are reported to the callback.
     */
    final private static int limit = 100;

    private BtsConnection connection;
    private int scenarioId;
    private String scenarioName;
    private int pollInterval;
    private int period;

    private ScenarioReporter2 callback;
    private BtsTestRegistry registry;

    private boolean deleteRequested; // set by a state update; the scenario is then deleted on completion
    private Logger logger = Logger.getLogger(this.getClass());

    public ScenarioRunner(BtsConnection newConnection,
            ScenarioReporter2 callback, int newScenarioId,
            String newScenarioName, int newPollInterval, int newPeriod) {
        scenario = null;
        connection = newConnection;
        registry = BtsTestRegistry.getInstance();
        this.callback = callback;
        scenarioId = newScenarioId;
        scenarioName = newScenarioName;
        pollInterval = newPollInterval;
        period = newPeriod;
        deleteRequested = false;
        lock = new Object();
        timerListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (looping) {
                    sendCancel();
                    if (BtsTestRegistry.flag == 0) {
                        return;
                    }
                }
                TimerService.getInstance().removeListener(timerListener);
            }
        };
    }

    public void receiveLoop() {
        int flagValue = BtsTestRegistry.flag;
        logger.debug(strings[10]);
        TimerService timer = TimerService.getInstance();
        timer.addListener(timerListener, pollInterval);
        // with the flag set, a message is received before looping is checked
        boolean checkLooping = flagValue == 0;
        while (true) {
            if (checkLooping) {
                if (!looping) {
                    logger.debug(strings[9]);
                    break;
                }
                checkLooping = false;
            } else {
                BtsMessage message = connection.receiveFromBTS(scenarioId);
                handleMessage(message);
                checkLooping = true;
            }
        }
    }

    /**
     * Sends a scenario (xml) and waits until its outcome has been reported.
     */
    public boolean sendScenario(String xml) {
        if (connection != null) {
            BuildSettings request = new BuildSettings(scenarioId, xml);
            reported = false;
            connection.sendToBTS(request);
            synchronized (lock) {
                try {
                    while (!reported) {
                        lock.wait();
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex);
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            logger.error(strings[0]);
        }
        return result;
    }

    /**
     * Sends a ScenarioReleaseMessage for this scenario to the BTS.
     */
    private void sendCancel() {
        connection.sendToBTS(new ScenarioReleaseMessage(scenarioId));
    }

    /* True until a ScenarioCompletedMessage has been handled. */
    private boolean running = true;

    /* The receive loop in receiveLoop() continues while this is true. */
    private boolean looping = true;

    /**
     * Passes a message received from the BTS to the handler for its type.
     */
    private void handleMessage(BtsMessage msg) {
        int flagValue = BtsTestRegistry.flag;
        if (msg == null) {
            logger.error(strings[1]);
            stopLooping();
            return;
        }
        if (msg instanceof AssetCountMessage) {
            handleStatusReport(msg);
            if (flagValue == 0) {
                return;
            }
        }
        if (msg instanceof ScenarioCompletedMessage) {
            handleCompletion(msg);
            if (flagValue == 0) {
                return;
            }
        }
        if (msg instanceof CoreAssetMessage2) {
            handleStateUpdate(msg);
            if (flagValue == 0) {
                return;
            }
        }
        if (msg instanceof FileTransferConfigMessage) {
            handleFileTransfer(msg);
            if (flagValue == 0) {
                return;
            }
        }
        logger.error(strings[3] + msg.getClass() + strings[2]);
        callback.reportCode(28);
    }

    /* Sends a ScenarioReleaseMessage on every timer tick while the receive loop runs. */
    private ActionListener timerListener = null;

    /**
     * Method to handle a status report message (AssetCountMessage).
     */
    private void handleStatusReport(BtsMessage msg) {
        final AssetCountMessage acm = (AssetCountMessage) msg;
        // below the limit only the progress is reported
        if (acm.getCount() < limit) {
            // send counter
            callback.reportCount(acm.getCount());
            if (BtsTestRegistry.flag == 0) {
                return;
            }
        }
        if (acm.getCount() == limit) {
            callback.reportCount(acm.getCount());
            //remove listener
            TimerService.getInstance().removeListener(timerListener);
        }
    }

    /**
     * Method to handle a ScenarioCompletedMessage:
     * removes the listener and reports the scenario result.
     */
    private void handleCompletion(BtsMessage msg) {
        running = false;
        //remove listener.
        TimerService.getInstance().removeListener(timerListener);
        registry.unregister(scenarioId);
        ScenarioCompletedMessage completed = (ScenarioCompletedMessage) msg;
        callback.reportState(completed.getResult());
        if (deleteRequested) {
            stopLooping();
            connection.deleteScenario(scenarioId);
            if (BtsTestRegistry.flag == 0) {
                return;
            }
        }
        connection.sendToBTS(new CreateScenarioMessage4(scenarioId, scenarioName, period));
    }

    private void stopLooping() {
        looping = false;
    }

    /**
     * Method to handle the File transfer mode.
     * In mode 34 the file is transferred and passed to the callback,
     * otherwise an error code is reported.
     */
    private void handleFileTransfer(BtsMessage msg) {
        int flagValue = BtsTestRegistry.flag;
        stopLooping();
        if (running) {
            throw new IllegalStateException(strings[4]);
        }
        FileTransferInfo info;
        FileTransferConfigMessage fileTransfer = (FileTransferConfigMessage) msg;
        //first delete the scenario
        connection.deleteScenario(scenarioId);
        File file = null;
        if (fileTransfer.getMode() == 34) {
            try {
                //getting the file transfer settings object and transferring the file
                info = fileTransfer.getTransferSettings();
                if (info != null && !info.getPath().equals(strings[8]) && !info.getFileName().equals(strings[7])) {
                    // download to local file
                    FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
                    handler.setTransferInfo(info);
                    file = handler.transfer();
                    // send remote file
                    FileListMessage response = new FileListMessage(scenarioId, new String[]{
                            info.getPath()});
                    connection.sendToBTS(response);
                } else {
                    info = ScenarioFactory.copySharedTransferSettings();
                    info.setFileName(this.scenarioName);
                    FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
                    handler.setTransferInfo(info);
                    file = handler.transfer();
                }
            } catch (Exception e) {
                logger.error(strings[5], e);
            }
            if (file != null) {
                callback.reportFile(file);
                if (flagValue == 0) {
                    return;
                }
            }
            logger.error(strings[6]);
            callback.reportCode(7);
        } else {
            switch (fileTransfer.getMode()) {
                case 41:
                    callback.reportCode(5);
                    if (flagValue == 0) {
                        return;
                    }
                    // fall through
                case 42:
                    callback.reportCode(8);
                    if (flagValue == 0) {
                        return;
                    }
                    // fall through
                default:
                    callback.reportCode(-1);
            }
        }
    }

    /**
     * Method to handle the state update part.
     * Maps the reported state to a scenario result and wakes the caller of sendScenario.
     */
    private void handleStateUpdate(BtsMessage msg) {
        int flagValue = BtsTestRegistry.flag;
        if (!running) {
            wakeWaiter();
            return;
        }
        CoreAssetMessage2 coreAssetMessage = (CoreAssetMessage2) msg;
        deleteRequested = true;
        int status = coreAssetMessage.getStatus();
        report: {
            if (status == 34) {
                callback.reportState(1);
                result = true;
                if (flagValue == 0) {
                    break report;
                }
            }
            if (status == 39) {
                callback.reportState(2);
                result = false;
                if (flagValue == 0) {
                    break report;
                }
            }
            if (status == 40) {
                callback.reportState(3);
                result = false;
                if (flagValue == 0) {
                    break report;
                }
            }
            callback.reportState(-1);
            result = false;
        }
        wakeWaiter();
    }

    private Object lock;
    private boolean result = false;
    private volatile boolean reported = false; // set when the outcome is reported, so that a report before the wait is not lost

    private void wakeWaiter() {
        synchronized (lock) {
            reported = true;
            lock.notify();
        }
    }

	private static final String[] strings;
	static {
		char[] chars;
		String[] strs = new String[11];
		int strCount = -1;
		String wkStr = "";
		nextString: while (true) {
			chars = wkStr.toCharArray();
			int strLen = chars.length;
			int pos;
			for (pos = 0; pos < strLen; pos++) {
				char ch = chars[pos];
				char key;
				switch (pos % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 14;
					break;
				}
				chars[pos] = (char) (ch ^ key);
			}
			String intern = new String(chars).intern();
			switch (strCount) {
			case 0:
				strs[1] = intern;
				strCount = 1;
				wkStr = "";
				continue nextString;
			case 1:
				strs[2] = intern;
				strCount = 2;
				wkStr = "";
				continue nextString;
			case 2:
				strs[3] = intern;
				strCount = 3;
				wkStr = "";
				continue nextString;
			case 3:
				strs[4] = intern;
				strCount = 4;
				wkStr = "";
				continue nextString;
			case 4:
				strs[5] = intern;
				strCount = 5;
				wkStr = "";
				continue nextString;
			case 5:
				strs[6] = intern;
				strCount = 6;
				wkStr = "";
				continue nextString;
			case 6:
				strs[7] = intern;
				strCount = 7;
				wkStr = "";
				continue nextString;
			case 7:
				strs[8] = intern;
				strCount = 8;
				wkStr = "";
				continue nextString;
			case 8:
				strs[9] = intern;
				strCount = 9;
				wkStr = "";
				continue nextString;
			case 9:
				strs[10] = intern;
				break nextString;
			default:
				strs[0] = intern;
				strCount = 0;
				wkStr = "";
				continue nextString;
			}
		}
		strings = strs;
	}
}
