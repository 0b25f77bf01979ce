/*
 * Runs one add request for the owning configuration over its BTS connection. execute() turns the
 * priority into a message option and sends a type-12 CoreAssetRequest inside a new scenario. It
 * then reads up to two replies: a ResultMessage that accepts or rejects the request, then a
 * CoreAssetCodeMessage holding the outcome code. The listener hears requestRejected,
 * requestAccepted or operationFailed from execute(). cleanup() waits for the hardware model and
 * calls operationCompleted only when the result is true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class AddNodeTask extends AsyncTask {
	
	private final OperationListener listener;
	final CoreAssetConfiguration2 owner;
	private final int priority;
	
	AddNodeTask(final CoreAssetConfiguration2 owner,final OperationListener listener,final int priority) { 
		super();
		this.owner=owner;
		this.listener=listener;
		this.priority=priority;
	}	
	
	
    protected Object execute() {
		// The snapshot check runs before the priority check, so in snapshot mode even an
		// unsupported priority ends in failure 85, with no exception and no scenario created.
		if(CoreAssetFactory.isSnapshotMode()) {
	        owner.logger.debug(messages[1]);
	        listener.operationFailed(85);
	        return false;
		}
		
		int scId = owner.btsConnection.createScenario();
		int msgOption = 0;
		// Only priorities 49, 50 and 63 are accepted, and they map to options 69, 32 and 70. For
		// example, priority 50 sends option 32, while priority 51 throws with the priority
		// appended to the message.
		if (priority == 49)
			msgOption = 69;
		else if (priority == 50)
			msgOption = 32;
		else if (priority == 63)
			msgOption = 70;
		else
			throw new IllegalArgumentException(messages[0] + priority);
		CoreAssetRequest request = new CoreAssetRequest(scId,
				owner.getConfigId(), 
				12,
				msgOption);
		owner.btsConnection.sendToBTS(request);
		BtsMessage response= owner.btsConnection.receiveFromBTS(scId);			
		
		// A first reply that is not a ResultMessage, including null, skips this block and falls
		// through to the failure handling below.
		if (response instanceof ResultMessage) {
		 	ResultMessage resultMessage = (ResultMessage) response;
		 	if (!resultMessage.isSuccessful()) {
				listener.requestRejected(resultMessage.getFailureReason());
				owner.btsConnection.deleteScenario(scId);
				return false;
			}

			// Request accepted, inform listener
			listener.requestAccepted();
				
			response= owner.btsConnection.receiveFromBTS(scId);
			if (response instanceof CoreAssetCodeMessage) {
				int code = ((CoreAssetCodeMessage) response).getCode();
				owner.btsConnection.deleteScenario(scId);
				owner.waitForHardware();
				// Code 36 is the only success; every other code, 62 included, goes to
				// operationFailed unchanged.
				if(code==36)
					return true;
				else if (code==62) {
					listener.operationFailed(code);
					return false;
				}
				else {
					listener.operationFailed(code);
					return false;
				}
			}
		}

		// Reached when either reply is missing or of an unexpected type: null gives failure 87,
		// and any other message gives 28.
		owner.btsConnection.deleteScenario(scId);
		owner.waitForHardware();
		if (response == null) {
			listener.operationFailed(87);
			return false;
		}
		else {
			listener.operationFailed(28);
			return false;
		}
	}
	
	@Override
    protected void cleanup() {
	    // Any exception here, including one from casting or unboxing the result, is logged and
	    // reported as failure 30.
	    try {
	        // wait for hw model to reach ready state
	        owner.waitForHardware();
	        
	        // notify the listener if the operation succeeded
	        if(((Boolean) getResult()))
	            listener.operationCompleted();   
	        
	    } catch (Exception e) {
	        owner.logger.error(messages[2], e);
	        listener.operationFailed(30);
	    }
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys picked by its index modulo 5, so the key
		// sequence repeats every five characters; the result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static final String[] messages;
	static {
		messages = new String[] { decode(""), decode(""), decode("") };
	}
}
