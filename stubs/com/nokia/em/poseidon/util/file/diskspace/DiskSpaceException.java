// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.util.file.diskspace;

/**
 * Not enough disk space for a file.
 */
public class DiskSpaceException extends Exception {

    public DiskSpaceException(String message) {
        super(message);
    }
}
