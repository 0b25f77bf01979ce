// Stand-in for the antenna (ASCU) XML-RPC server that the project's ascu client talks to; for tests and the example.
package com.nokia.em.bts.rp.master.ascu;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * An XML-RPC server on a free port of the loopback address. It answers every call, whatever the
 * method name, with the next reply its caller queued (a queued Throwable becomes a fault), and
 * records each call's method name and parameters. A call with no reply queued gets a fault.
 */
public class AntennaServerStandIn {

    private final LinkedList<Object> replies = new LinkedList<Object>();
    private final List<String> methods = new ArrayList<String>();
    private final List<Vector> calls = new ArrayList<Vector>();
    private final Server server;

    /** Starts the server. */
    public AntennaServerStandIn() {
        server = new Server();
        server.addHandler("$default", new Handler());
        server.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Queues the reply to the next call (FIFO). */
    public synchronized void queue(Object reply) {
        replies.add(reply);
    }

    /** The parameters of the calls received so far, in order. */
    public synchronized List<Vector> calls() {
        return new ArrayList<Vector>(calls);
    }

    /** The method names of the calls received so far, in order. */
    public synchronized List<String> methods() {
        return new ArrayList<String>(methods);
    }

    public void stop() {
        server.shutdown();
    }

    private synchronized Object answer(String method, Vector params) throws XmlRpcException {
        methods.add(method);
        calls.add(params);
        if (replies.isEmpty()) {
            throw new XmlRpcException(0, "no reply queued for call " + calls.size());
        }
        Object reply = replies.removeFirst();
        if (reply instanceof XmlRpcException) {
            throw (XmlRpcException) reply;
        }
        if (reply instanceof Throwable) {
            throw new XmlRpcException(0, String.valueOf(((Throwable) reply).getMessage()), (Throwable) reply);
        }
        return reply;
    }

    /** Takes every call. */
    private class Handler implements XmlRpcHandler {
        @Override
        public Object execute(String method, Vector params) throws Exception {
            return answer(method, params);
        }
    }

    /** The web server, bound on a free loopback port. */
    private static class Server extends WebServer {
        Server() {
            super(0, InetAddress.getLoopbackAddress());
        }

        int getLocalPort() {
            return serverSocket.getLocalPort();
        }
    }
}
