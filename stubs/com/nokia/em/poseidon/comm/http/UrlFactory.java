// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.comm.http;

/**
 * Builds server addresses.
 */
public final class UrlFactory {

    private UrlFactory() {
    }

    /** protocol://host:port/path; http when no protocol is given. */
    public static String createUrl(String protocol, String host, int port, String path) {
        String scheme = protocol == null || protocol.isEmpty() ? "http" : protocol;
        String file = path == null ? "" : path;
        return scheme + "://" + host + ":" + port + (file.isEmpty() || file.startsWith("/") ? file : "/" + file);
    }
}
