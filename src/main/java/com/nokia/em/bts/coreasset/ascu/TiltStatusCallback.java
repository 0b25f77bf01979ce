package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

/**
 * Class TiltStatusCallback is called whenever a periodic tilt status
 * fetching task completes
 */

public class TiltStatusCallback implements AsyncCallback {

    /**
     * Construct a new callback to be used. Does not do anything
     * but assign the vector of listeners to a field.
     * @param newListeners Vector of listeners
     */
    public TiltStatusCallback(Vector newListeners) {
        listeners = newListeners;
    }

    /**
     * Called when the launched asynchronous call is returning the
     * result.
     *
     * @param result The result of the call.
     * @param url The called remote URL.
     * @param method The called RPC method.
     */
    public void handleResult(Object result, URL url, String method) {
        String statusString = String.valueOf(result);
        if (expectedStatus.equalsIgnoreCase(statusString)){
            for (int i = 0; i < listeners.size(); i++) {
                AntennaListener antenna = (AntennaListener)listeners.elementAt(i);
                antenna.serviceAvailable();
            }
        } else {
            for (int i = 0; i < listeners.size(); i++) {
                AntennaListener antenna = (AntennaListener)listeners.elementAt(i);
                antenna.serviceFailed(-1, statusString);
            }
        }
    };

    /**
     * Called when an error occurs during execution.
     *
     * @param error The occurred error condition.
     * @param url The called remote URL.
     * @param method The called RPC method.
     */
    public void handleError(Exception error, URL url, String method) {
        for (int i = 0; i < listeners.size(); i++) {
            AntennaListener antenna = (AntennaListener)listeners.elementAt(i);
            antenna.serviceFailed(-1, error.toString());
        }
    };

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
                    key = 47;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constant for expected host reply to service status request
     */
    private static final String expectedStatus = decode("");

    /**
     * A vector of AntennaListener callbacks
     */
    private Vector listeners = new Vector();

}
