/*
 * Starts an AntennaServerClient in the background: under the client's lock it builds the server
 * URL and XML-RPC client, checks the server through fetchErrorCount, then marks the client running
 * and replaces its keep-alive thread. Listeners hear onStarted on success and onError with code -1
 * on a failed check or exception.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.comm.http.UrlFactory;

class ServerStartTask extends AsyncTask {
	ServerStartTask(AntennaServerClient client) {
		this.client	= client;
	}

	protected Object execute() throws Exception {
		// Locking the client keeps two starts from both passing the running check; a client
		// already running is left untouched.
		synchronized(client) {
			if(client.running)
				return null;

			try {
				client.serverName	= UrlFactory.createUrl(strings[0], client.host, Integer.parseInt(client.port), client.path);
				client.rpcClient		= null;
				client.rpcClient		= new XmlRpcClient(client.serverName);
				// A negative count stops the start before running is set, so a later task can
				// retry.
				int errorCount	= client.fetchErrorCount();

				if(errorCount < 0) {
					for(int i = 0; i < client.listeners.size(); i++)
						((AntennaListener)client.listeners.elementAt(i)).onError(-1, strings[1]);
					return null;
				}

				client.running	= true;
				// Interrupts any earlier keep-alive thread so only the new one stays active.
				if(client.scheduler != null) {
					client.scheduler.interrupt();
				}

				// The keep-alive thread gets the new rpcClient and the value 15000.
				client.scheduler			= new KeepAliveThread(client, client.rpcClient, 15000);
				client.scheduler.start();

				// Let subscribers know that this client is operating normally
				for(int i = 0; i < client.listeners.size(); i++){
					((AntennaListener)client.listeners.elementAt(i)).onStarted();
				}
			} catch(Exception e) {
				// Catches a bad port number from parseInt as well as connection errors, logs it
				// and reports it to listeners.
				client.log.error(e);

				// Let subscribers know about the error
				for(int i = 0; i < client.listeners.size(); i++){
					((AntennaListener)client.listeners.elementAt(i)).onError(-1, e.toString());
				}
			}
		}

		return null;
	}

	final AntennaServerClient client;
	private static final String[] strings;
	// Decodes the string table
	static {
		String[] encoded = { "", "" };
		String[] strs = new String[encoded.length];
		char[] chars;

		for(int n = 0; n < encoded.length; n++) {
			chars = encoded[n].toCharArray();
			if(chars.length > 0) {
				int i = 0;

				do {
					int c = chars[i];
					switch(i % 5) {
					case 0: c ^= 16; break;
					case 1: c ^= 110; break;
					case 2: c ^= 44; break;
					case 3: c ^= 25; break;
					default: c ^= 113; break;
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
