/*
 * Tech log download that replaces its handler with an unpacking one. After the superclass
 * constructor has set worker from the request, this constructor wraps it with extracting.
 * extracting returns a lambda that runs TechLogFileExtractor on each fetched file and hands every
 * resulting file, under its own name, to the original handler.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BiPredicate;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Tech log download that unpacks the fetched gzip and zip files before the handler gets them.
 */
public class TechLogFilterScenario extends TechLogFileScenario {

    public TechLogFilterScenario(BtsConnection connection, TechLogRequest request, Destination messageSource) {
        this(connection, request, messageSource, null);
    }

    /**
     * @param filter tested with the upper-case name of a zip file and the BTS id: an accepted zip file is
     *            handed on unopened; null for the default filter of <code>TechLogFileExtractor</code>
     */
    public TechLogFilterScenario(BtsConnection connection, TechLogRequest request, Destination messageSource,
        BiPredicate<String, Integer> filter) {
        super(connection, request, messageSource);
        // Must follow super(...), which supplies the worker that gets wrapped here.
        this.worker = extracting(worker, filter, connection);
    }

    /**
     * @return a handler that unpacks each file with a <code>TechLogFileExtractor</code> and hands the unpacked
     *         files to the given handler
     */
    static TechLogType extracting(final TechLogType handler, final BiPredicate<String, Integer> filter,
        final BtsConnection connection) {
        return (name, file) -> {
            try {
                // A new extractor is made for each file and the BTS id is read on each call.
                // Extracted files reach the handler in the order getExtractedFiles returns them.
                for (File extracted : new TechLogFileExtractor(file, name, connection.getBTSId(), true, filter).getExtractedFiles()) {
                    handler.fileReceived(extracted.getName(), extracted);
                }
            } catch (IOException e) {
                // Rethrown unchecked; files already handed on before the failure are not taken
                // back.
                throw new UncheckedIOException(e);
            }
        };
    }
}
