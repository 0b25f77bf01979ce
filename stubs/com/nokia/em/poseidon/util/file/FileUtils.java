// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Moves the file into the sub-folder of that name beside it; returns the file unchanged when it cannot. */
    public static File relocate(File file, String parentName) {
        if (parentName == null || parentName.isEmpty() || file.getParentFile() == null) {
            return file;
        }
        File folder = new File(file.getParentFile(), parentName);
        File target = new File(folder, file.getName());
        if ((folder.isDirectory() || folder.mkdirs()) && file.renameTo(target)) {
            return target;
        }
        return file;
    }

    /** The name of the folder holding the file, or null. */
    public static String getParentName(File file) {
        File parent = file.getParentFile();
        return parent == null ? null : parent.getName();
    }

    /** A new empty temporary folder whose name starts with the prefix. */
    public static File getTempDirectory(String prefix) throws IOException {
        return Files.createTempDirectory(prefix).toFile();
    }
}
