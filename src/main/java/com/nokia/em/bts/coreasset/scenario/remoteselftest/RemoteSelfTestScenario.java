/*
 * Runs a remote self-test against a base station. start() allows one launch per instance and hands
 * the instance to a RemoteSelfTestWorker. execute() notifies the listener, opens a session on the
 * connection and sends a start request, adding the label when one is set. It then waits up to 150
 * seconds for a reply and turns it into exactly one onComplete or onError call. The session id and
 * the request stay in fields, so callers can read them through the getters afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.CommandResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

public class RemoteSelfTestScenario implements Scenario {

    private static final String TEXT;
    private String label = "";
    private TestListener listener;
    BtsConnection connection;
    /**
     * Set only by start() and never cleared here, so each instance can be started once.
     */
    boolean started;
    private AsyncTask worker;
    private ScenarioStartRequest request;
    private int sessionId;

	public static int flag;
    private static final String[] strings;

    static {
        TEXT = decode("");
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        strings = values;
    }

    // XOR-decodes an obfuscated string literal with a rolling five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    public RemoteSelfTestScenario( BtsConnection connection, TestListener listener) {
        this.connection = connection;
        this.listener = listener;
    }
    /**
     * The two-argument constructor leaves label as "", which execute() treats like null.
     */
    public RemoteSelfTestScenario( BtsConnection connection, TestListener listener, String label) {
        this(connection,listener);
        this.label = label;
    }

	@Override
	public void start() {
		// A second call throws before a new worker is created, so the session and request fields
		// are not overwritten by a second run.
		if(started)
		{
			throw new IllegalStateException(strings[2]);
		}
		started = true;
        worker = new RemoteSelfTestWorker(this);
        worker.start();
	}
	
    protected Object execute(){
        listener.onStart();
        
        // The session id is stored first because both the request built below and the receive call
        // are keyed by it.
        setSessionId(connection.createScenario());
        
        // A null or empty label selects the two-argument request with strings[1]; any other label
        // is sent together with strings[0].
        if (label == null || label.isEmpty() ) {
            request = new ScenarioStartRequest(getSessionId(), RemoteSelfTestScenario.strings[1]);
        } else {
            request = new ScenarioStartRequest(getSessionId(), RemoteSelfTestScenario.strings[0], label);
        }
        
        connection.sendToBTS(request);

        // Blocks for at most 150000 ms on replies for this session only.
        final BtsMessage response = connection.receiveFromBTS(getSessionId(), 150000L);

        // CommandResponse with result code 34 means onComplete and any other code means
        // onError(0); an AckMessage means onError(1); no reply or another type means onError(2)
        // while the BTS is still connected, and onComplete once it is not.
        if (response instanceof CommandResponse) {
            CommandResponse commandResponse = (CommandResponse) response;
            if (commandResponse.getResultCode() == 34) {
                listener.onComplete();
            }else {
                listener.onError(0);
            }
        } else if (response instanceof AckMessage) {
            listener.onError(1);
        }else if (connection.isBTSConnected()) {
            listener.onError(2);
        }else{
            listener.onComplete();
        }

        // The return value is always true, so the outcome reaches callers only through the
        // listener.
        return true;
    }
	
	
	@Override
	public boolean stop() {
		return true;
	}
    
    public boolean isStarted() {
        return started;
    }
	public AsyncTask getWorker() {
		return worker;
	}
    public int getSessionId() {
        return sessionId;
    }
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
    public ScenarioStartRequest getRequest() {
        return request;
    }
}
