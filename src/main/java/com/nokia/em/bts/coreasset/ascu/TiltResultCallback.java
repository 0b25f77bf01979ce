package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * 
 * The class implements sub AsyncCallback interface of XMLRPC.
 * AsyncCallback interface contains callback related methods
 * handleResult and handleError that are used by the XmlRpcClient
 * when handling asynchronous requests.
 */
public class TiltResultCallback implements AsyncCallback {

    /**
     * Construct a new tilt request callback
     */
    public TiltResultCallback(String antennaId, Vector callbacks, XmlRpcClient client) {
        this.antennaId = antennaId;
        this.callbacks = callbacks;
        this.client = client;
    }

    /**
     * Asynchronous call result handler. If the result is negative the
     * listeners are notified of the failure. Otherwise waits for a while
     * and requests for tilt status from antenna controller. If tilt status
     * indicates that tilt has been completed then callback indicating
     * success is generated. If tilt status is not a known state then
     * failed callback is generated. If tilt seems to be running after a
     * while then another call to antenna controller for status is done.
     *
     * @param result The result of the call.
     * @param url The called remote URL.
     * @param method The called RPC method.
     */
    public void handleResult(Object result, URL url, String method) {
        String status = lookupStrings[5];
        int ret = Integer.parseInt(result.toString());
        if (ret < 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                ((AntennaListener) callbacks.elementAt(i)).tiltRequestFailed(-1, String.valueOf(result));
            }
            return;
        }

        Vector args = new Vector();
        args.addElement(antennaId);

        // Wait for a little while for the actual tilt to start etc...
        try {
            Thread.sleep(retryDelayMs);
        } catch (Exception e) {
            log.error(lookupStrings[10], e);
        }

        while (!lookupStrings[9].equalsIgnoreCase(status)) {
            try {
                Object reply = client.execute(lookupStrings[3], args);
                log.debug(new StringBuilder(lookupStrings[1]).append(reply.toString()).toString());
                Hashtable item = findMatchingTable(reply);
                Vector tables = (Vector) item.get(lookupStrings[13]);
                status = (String) tables.elementAt(0);
                if (!lookupStrings[6].equalsIgnoreCase(status)
                        && !lookupStrings[8].equalsIgnoreCase(status)
                        && !lookupStrings[2].equalsIgnoreCase(status)) {
                    markFailed(status);
                    return;
                }
                if (lookupStrings[4].equalsIgnoreCase(status)) {
                    notifyReady();
                    return;
                }
            } catch (XmlRpcException e) {
                log.error(new StringBuilder(lookupStrings[12]).append(Integer.toString(e.code)).append(lookupStrings[7])
                        .toString(), e);
                notifyRpcFailure(e);
                return;
            } catch (Exception e) {
                log.error(e);
                handleError(e, url, method);
                return;
            }

            // Wait for a while
            try {
                Thread.sleep(retryDelayMs);
            } catch (Exception e) {
                log.error(lookupStrings[11], e);
            }
        }
    }

    /**
     * Asynchronous call error handler. Notifies the caller
     * about the error condition.
     *
     * @param error The occurred error condition.
     * @param url The called remote URL.
     * @param method The called RPC method.
     */
    public void handleError(Exception error, URL url, String method) {
        for (int i = 0; i < callbacks.size(); i++)
            ((AntennaListener) callbacks.elementAt(i)).setTiltFailed(antennaId, 
                    lookupStrings[0], 
                        error.toString());
    }
    
    /**
     * Traverse through a vector of potential hashtables and find the one
     * matching to the antennaId of the callback.
     * @param result The object from XMLRPC response
     * @return The matching hashtable, or null if none matches.
     */
    private Hashtable findMatchingTable(Object result) {
        Hashtable returnValue = null;
        
        Vector availableTables = (Vector)result;
        for (int i = 0; i < availableTables.size(); i++){
            returnValue = (Hashtable)availableTables.elementAt(i);
            if (returnValue.containsValue(antennaId))
                return returnValue;
        }
        
        return null;
    }
    
    /**
     * Mark the tilt as failed
     * @param reason A string indicating reason for failure
     */
    private void markFailed(String reason) {
        for (int i = 0; i < callbacks.size(); i++)
            ((AntennaListener) callbacks.elementAt(i)).setTiltFailed(antennaId, reason, lookupStrings[14]);
    }
    
    /**
     * Notify the callback that tilt has been completed.
     */
    private void notifyReady() {
        for (int i = 0; i < callbacks.size(); i++) {
            ((AntennaListener) callbacks.elementAt(i)).setTiltReady(antennaId);
        }
    }
    
    /**
     * Notify the callback that tilt has failed for some reason. 
     */
    private void notifyRpcFailure(XmlRpcException e) {
        for (int i = 0; i < callbacks.size(); i++)
            ((AntennaListener) callbacks.get(i)).tiltRequestFailed(e.code, e.toString());
    }

    /**
     * Restores an obfuscated string by XOR-ing each character with a
     * rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private String antennaId = ""; // Antenna id of the callback

    private Vector callbacks = new Vector(); // Listeners to notify

    private XmlRpcClient client = null; // Client being used

    private final static int retryDelayMs = 2000; // Retry delay

    // Class log
    private Logger log = Logger.getLogger(getClass());

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
}
