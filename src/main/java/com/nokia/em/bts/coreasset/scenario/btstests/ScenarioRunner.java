package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

/**
 * class that handles an asynchronous execution of file transfer scenario
 * in coreasset.
 * 1. create new scenario using BtsConnection
 * 2. creates CreateScenarioMessage
 * 3. BTS Returns filetransfer message
 * 4. starts filetransfer job in filetransfer handler
 */

 class ScenarioRunner extends AsyncTask  {


	final BtsTestScenario2 scenario;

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
	ScenarioRunner(BtsTestScenario2 scenario) {

		this.scenario = scenario;
	}

	/* (non-Javadoc)
	 *
	 * run the test
	 */
	protected Object run() {
		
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
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}



}
