/*
 * Listens on a BTS connection for performance notifications and processes each one on a single
 * background thread. For each listed file it checks the file against the selector, picks a
 * registered cache from a token in the path, waits until that cache is idle, and then starts or
 * restarts it. It then transfers the file into the cache's destination, post-processes and
 * relocates the file, tells the optional listener, and hands the file to the cache. After the loop
 * it replies to the BTS with a FileListMessage that carries the notification id and every listed
 * path. Because one executor thread does all of this, notifications are handled in arrival order,
 * and a busy cache delays all later ones.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Receives performance file notifications from the BTS, transfers the listed
 * files and hands them to the matching caches.
 */
@SuppressWarnings( { "rawtypes", "unchecked" })
public class PerformanceFileManager implements BtsNotificationListener
{

    private BtsConnection connection;
    // A single worker thread, so notifications are processed one at a time in submission order and
    // off the thread that delivers them.
    private final Executor executor = Executors.newSingleThreadExecutor();
    // A raw map from cache name to PerformanceCache, which is why unchecked and rawtypes warnings
    // are suppressed.
    private Map caches;
    private Logger logger;

    private PerformanceSelector fileFilter = new DefaultScenarioController();

    // Held as an Optional so callbacks can go through ifPresent; setListener(null) makes it empty
    // again.
    private Optional<PerformanceOptions> listener = Optional.empty();
    // Overwritten by every putCache call, and used as the cache id whenever a path's cache token
    // equals strings[5].
    private String currentName = strings[6];
    
    private FallbackHandler fallback;

    public PerformanceFileManager(final BtsConnection connection)
    {
        logger = Logger.getLogger(getClass());
        this.caches = new HashMap();
        this.connection = connection;
        // Subscribing here means notifications can arrive before any putCache call, and then no
        // cache matches.
        this.connection.subscribeNotification(this);
    }

    public void close()
    {
        connection.unsubscribeNotification(this);
        caches.clear();
    }

    public void setConnection(final BtsConnection connection)
    {
        // The old connection is unsubscribed first so this listener is registered on only one
        // connection; queued tasks read the field when they run, so they use the new connection.
        this.connection.unsubscribeNotification(this);
        this.connection = connection;
        this.connection.subscribeNotification(this);
    }

    public void setFileFilter(final PerformanceSelector filter)
    {
        this.fileFilter = filter;
    }
    
    public void setListener(final PerformanceOptions callback)
    {
        this.listener = Optional.ofNullable(callback);
    }

    public PerformanceSelector getFileFilter()
    {
        return fileFilter;
    }

    protected void putCache(final String name, final PerformanceCache cache)
    {
        // currentName changes even if the name is already registered, while the first cache stored
        // under a name is kept; putCache("a", c1) then putCache("a", c2) keeps c1.
        this.currentName = name;
        if (!caches.containsKey(name))
        {
            caches.put(name, cache);
        }
    }

    protected void removeCache(String name)
    {
        caches.remove(name);
    }

    protected void setFallback(final FallbackHandler fallback)
    {
        this.fallback = fallback;
    }

    @Override
    public void btsNotificationReceived(BtsMessage message)
    {
        // Other message types are ignored.
        if (message instanceof PerformanceNotification)
        {
            final PerformanceNotification performanceNotif = (PerformanceNotification) message;
            executor.execute(new Runnable()
            {
                private static final String errorMessage;

                // Builds errorMessage once per class load by XOR-ing each character with one of
                // five values chosen by its position modulo 5.
                static
                {
                    char c[] = "".toCharArray();
                    int i = 0;
                    while (i < c.length)
                    {
                        c[i] ^= (i % 5 == 0 ? 21
                                : i % 5 == 1 ? 69
                                : i % 5 == 2 ? 18
                                : i % 5 == 3 ? 8
                                : 126);
                        i++;
                    }
                    errorMessage = new String(c).intern();
                }
                
                @Override
                public void run()
                {
                    try
                    {
                        // processingFinished is reached only if processNotification returns
                        // normally; any exception skips it and is logged instead of propagating.
                        listener.ifPresent(PerformanceOptions::processingStarted);
                        processNotification(performanceNotif);
                        listener.ifPresent(PerformanceOptions::processingFinished);
                        
                    }
                    catch (Exception ex)
                    {
                        logger.error(errorMessage, ex);
                    }
                }

            });
        }
    }

    private void processNotification(PerformanceNotification notification)
    {
        PerformanceCache cache;
        FileTransferInfo[] info = notification.getFiles();
        // Sized for all files, and each slot is filled before the filter check, so the reply lists
        // rejected paths too; with zero files the reply carries an empty array.
        String[] paths = new String[info.length];
        if (info.length > 0)
        {
            for (int j = 0; j < info.length; j++)
            {
                String path = info[j].getPath();
                String fileName = path.substring(path.lastIndexOf("") + 1);
                paths[j] = path;
                StringTokenizer tokenizer = new StringTokenizer(path, "");
                
                // A file is handled only if the selector accepts its name and its path splits into
                // seven or eight tokens; otherwise a warning is logged and the file is skipped.
                if (fileFilter.acceptsFile(fileName)
                        && (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7)
                )
                {
                    logger.debug(strings[1] + path);
                    // The first two tokens are skipped, so for tokens t1..t7 subscriberId is t3+t4
                    // and cacheId is t5; any remaining tokens are unread.
                    tokenizer.nextToken();
                    tokenizer.nextToken();

                    String subscriberId = tokenizer.nextToken() + tokenizer.nextToken();

                    String cacheId = tokenizer.nextToken();
                    if (strings[5].equals(cacheId))
                    {
                        cacheId = currentName;
                    }
                    
                    cache = (PerformanceCache)caches.get(cacheId);
                    
                    if (cache != null)
                    {
                        try
                        {
                            // wait until the cache is no longer busy
                            while (cache.isBusy())
                            {
                                // The loop polls isBusy every 60 seconds and swallows interrupts,
                                // so this worker thread and every queued notification wait until
                                // the cache is free.
                                try
                                {
                                    Thread.sleep(60000L);
                                }
                                catch (InterruptedException e)
                                {
                                    //ignore
                                }
                            }

                            // The cache is made active, by restart or start, before the file is
                            // transferred into it.
                            if (cache.isActive())
                            {
                                cache.restart();
                            }
                            else
                            {
                                cache.start();
                            }

                            // A new handler is created for each file from the connection current
                            // at that moment.
                            FileTransferHandler fileTransferHandler = connection.getFileTransferFactory().createHandler();
                            fileTransferHandler.setFileInfo(info[j]);
                            File tempFile = fileTransferHandler.transfer(cache.getDestination());
                            
                            // processFile may return null; then relocation and the listener call
                            // are skipped, but addFile still receives null.
                            File outputFile = fileFilter.processFile(tempFile);
                            if (outputFile != null)
                            {
                                // Moves the file into a directory named after the parent of the
                                // remote path.
                                outputFile = FileUtils.relocate(outputFile, getParentDir(info[j].getPath()));
                            }
                            
                            if(outputFile!=null)
                            {
                                final File finalFile = outputFile;
                                listener.ifPresent(callback -> callback.fileReceived(subscriberId,finalFile));
                            }
                            
                            cache.addFile(subscriberId, outputFile);
                        }
                        catch (FileTransferException e)
                        {
                            logger.warn(strings[3], e);
                            // Only FileTransferException is handled per file; other exceptions
                            // leave the loop, skip the reply and reach run's catch.
                            cache.reportError(10);
                        }
                    }
                    else
                    {
                        logger.debug(strings[4]+cacheId + strings[0]);
                        // Invoked once for each accepted file whose cache id has no registered
                        // cache.
                        fallback.handleUnknownCache();
                    }
                }
                else
                {
                    logger.warn(strings[2] + path);
                }
            }
        }

        int id = notification.getId();
        // Sent once after all files, with the notification's own id.
        FileListMessage answer = new FileListMessage(id, paths);
        connection.sendToBTS(answer);
    }

    private String getParentDir(final String fileName)
    {
        File f = new File(fileName);
        // Works on the remote path as a File, so no local file needs to exist.
        return FileUtils.getParentName(f);
    }
    

    private static final String[] strings;

    static
    {
        // decodedStrings is sized by parts while the loop runs over elements.length, so the two
        // counts must match.
        final int parts = 7;
        final String[] elements = new String[]{
            "", "", "", "", "", "", ""
        };
        final String[] decodedStrings = new String[parts];
        for (int elementCounter = 0; elementCounter < elements.length; elementCounter++)
        {
            char c[] = elements[elementCounter].toCharArray();
            int i = 0;
            while (i < c.length)
            {
                // Each character is XOR-ed with one of five values chosen by its position modulo
                // 5, and the interned result fills the matching slot of strings.
                c[i] ^= (i % 5 == 0 ? 39
                        : i % 5 == 1 ? 93
                        : i % 5 == 2 ? 102
                        : i % 5 == 3 ? 95
                        : 40);
                i++;
            }

            decodedStrings[elementCounter] = new String(c).intern();
        }
        strings = decodedStrings;
    }
}
