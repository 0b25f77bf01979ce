/*
 * Receives the answer to an asynchronous XML-RPC call and, when that answer equals one expected
 * value, polls the handler every two seconds for the status of the target id until a status ends
 * the wait. Each poll sends the target as the only parameter, picks the returned struct that holds
 * the target, and reads its status. An unexpected answer, a fault, any other exception or a final
 * status is passed to every AntennaListener in the shared list, and polling then stops.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * AsyncCallback for an XML-RPC result; polls the handler for the status of the target
 */
public class RpcCallback implements AsyncCallback {
	public RpcCallback(String id, List listeners, XmlRpcHandler handler) {
		target		= id;
		this.listeners	= listeners;
		this.handler		= handler;
	}
	
	/**
	 * Runs on the result thread and blocks it for the whole polling loop, since each round sleeps
	 * before the next call.
	 */
	public void handleResult(Object result, URL url, String method) {
		String status	= strings[9];
		
		if(strings[7].equalsIgnoreCase(String.valueOf(result))) {
			Vector params	= new Vector();
				
			params.addElement(target);
			
			try {
				// The first poll waits one full delay, so the earliest status is read about 2 s
				// after the result arrives.
				Thread.sleep(RETRY_DELAY_MS);
			} catch(Exception e) { log.error(e); }
					
			// Ends normally only when the status equals the stop value; the other exits are the
			// returns inside the loop.
			while(!strings[12].equalsIgnoreCase(status)) {
				try {
					Object res			= handler.execute(strings[5], params);
					log.debug(strings[1] + res.toString());
					
					// If no struct holds the target this is null, and the get below throws; the
					// generic catch then reports it through handleError.
					Hashtable table	= findMatchingTable(res);
					// The status field holds a Vector; only its first element is read as the
					// status.
					status					= (String)((Vector)table.get(strings[10])).elementAt(0);
					
					// Any other status is reported to the listeners and ends the polling
					if(!(strings[2].equalsIgnoreCase(status)
					|| strings[3].equalsIgnoreCase(status)
					|| strings[13].equalsIgnoreCase(status)
					|| strings[0].equalsIgnoreCase(status))) {
						notifyStatus(status);
						return;
					}
					
					if(strings[11].equalsIgnoreCase(status)) {
						notifyDone();
						return;
					}
				} catch(XmlRpcException e) {
					// Logs the numeric fault code that the server sent with the fault.
					log.error(strings[8] + Integer.toString(e.code) + strings[4], e);
					
					notifyFault(e);
					return;
				} catch(Exception e) {
					log.error(e);
					handleError(e, url, method);
					return;
				}
				
				try {
					Thread.sleep(RETRY_DELAY_MS);
				} catch(Exception e) { log.error(strings[6], e); }
			}
		} else { // Different result, notify all listeners
			// Each listener gets code -1 and the result as text; a null result becomes "null"
			// through String.valueOf.
			for(int i = 0; i < listeners.size(); i++)
				((AntennaListener)listeners.get(i)).onFault(-1, String.valueOf(result));
		}
	}
	
	/**
	 * Serves both as the AsyncCallback error entry and as the path for unexpected exceptions while
	 * polling, and reports the exception text as a status of the target.
	 */
	public void handleError(Exception err, URL url, String method) {
		for(int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.get(i)).onStatus(target, strings[14], err.toString());
	}
	
	/**
	 * Scans the structs in order and returns the first whose values include the target id in any
	 * field, or null if none matches; a result that is not a Vector of Hashtables throws
	 * ClassCastException.
	 */
	private Hashtable findMatchingTable(Object result) {
		Vector structs		= (Vector)result;
		Hashtable table		= null;
		 
		for(int i = 0; i < structs.size(); i++) {
			table = (Hashtable)structs.elementAt(i);
			if(table.containsValue(target))
				return table;
		}
		
		return null;
	}

	private void notifyStatus(String status) {
		for(int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.get(i)).onStatus(target, status, strings[15]);
	}

	private void notifyDone() {
		for(int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.get(i)).onDone(target);
	}
	
	private void notifyFault(XmlRpcException fault) {
		for(int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.get(i)).onFault(fault.code, fault.toString());
	}
	
	/**
	 * Used before the first poll and after each poll, so three polls take at least 6 s.
	 */
	private static final int	RETRY_DELAY_MS	= 2000;
	
	private String 	target	= "";
	private List 		listeners	= new Vector();
	private XmlRpcHandler handler	= null;
	private Logger log = Logger.getLogger(this.getClass());
	private static final String[] strings;
	// Decodes the string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strs = new String[encoded.length];
		char[] chars;

		for(int n = 0; n < encoded.length; n++) {
			chars = encoded[n].toCharArray();
			if(chars.length > 0) {
				int i = 0;

				do {
					int c = chars[i];
					switch(i % 5) {
					case 0: c ^= 73; break;
					case 1: c ^= 24; break;
					case 2: c ^= 127; break;
					case 3: c ^= 35; break;
					default: c ^= 48; break;
					}
					chars[i] = (char)c;
					i++;
				} while(i < chars.length);
			}
			strs[n] = new String(chars).intern();
		}

		strings = strs;
	}
}
