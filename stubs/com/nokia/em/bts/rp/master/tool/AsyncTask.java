// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.ExecutionException;

/**
 * Work that runs on its own thread: {@link #start()} runs {@link #execute()}, then always
 * {@link #cleanup()}, after success and after failure. The result is there when cleanup runs.
 */
public abstract class AsyncTask {

    private volatile Thread thread;
    private volatile Object result;
    private volatile Throwable failure;
    private volatile boolean completed;

    /** The work; its return value is the task's result. */
    protected abstract Object execute() throws Exception;

    /** Runs on the task's thread after the work, whether it succeeded or failed. */
    protected void cleanup() {
    }

    /** Runs the work on a new thread. */
    public void start() {
        Thread worker = new Thread(this::runTask, getClass().getSimpleName());
        thread = worker;
        worker.start();
    }

    private void runTask() {
        try {
            result = execute();
        } catch (Throwable t) {
            failure = t;
        } finally {
            try {
                cleanup();
            } finally {
                synchronized (this) {
                    completed = true;
                    notifyAll();
                }
            }
        }
    }

    /**
     * Returns the result of the work, waiting for the task to end unless called from the task's
     * own thread.
     */
    public Object getResult() throws ExecutionException {
        try {
            awaitCompletion();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExecutionException(e);
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    /** True when the task's thread was interrupted. */
    public boolean isCancelled() {
        Thread worker = thread;
        return worker != null && (worker.isInterrupted() || failure instanceof InterruptedException);
    }

    /**
     * Waits until the task has ended; returns at once (false when not ended) when called from the
     * task's own thread or before the task was started.
     */
    public boolean awaitCompletion() throws InterruptedException {
        if (Thread.currentThread() == thread || thread == null) {
            return completed;
        }
        synchronized (this) {
            while (!completed) {
                wait();
            }
        }
        return true;
    }

    public static void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }
}
