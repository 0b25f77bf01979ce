// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers.
 */
public final class Flags {

    private Flags() {
    }

    /** Closes the stream, ignoring null and errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
