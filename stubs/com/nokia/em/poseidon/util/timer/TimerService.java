// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Fires listeners after a delay, once or repeatedly, on daemon threads. A listener has at most
 * one schedule: scheduling it again replaces the earlier one.
 */
public class TimerService {

    private static final Logger logger = Logger.getLogger(TimerService.class);
    private static final TimerService INSTANCE = new TimerService();

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "TimerService");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<ActionListener, ScheduledFuture<?>> schedules = new HashMap<ActionListener, ScheduledFuture<?>>();

    public static TimerService getInstance() {
        return INSTANCE;
    }

    /** Fires the listener once after the delay (ms). */
    public void schedule(ActionListener listener, long delay) {
        schedule(listener, delay, false, 1);
    }

    /** Fires the listener count times (0: until cancelled), every delay ms. */
    public void schedule(ActionListener listener, long delay, int count) {
        schedule(listener, delay, false, count);
    }

    /** Fires the listener count times (0: until cancelled), every delay ms, at a fixed rate or with fixed delays. */
    public void schedule(ActionListener listener, long delay, boolean fixedRate, int count) {
        start(listener, delay, delay, fixedRate, count);
    }

    /**
     * Fires the listener from the given time on, every period ms, count times (0: until cancelled);
     * the first firing is at that time when immediate, else one period later.
     */
    public void scheduleAt(long time, ActionListener listener, long period, boolean fixedRate, int count, boolean immediate) {
        long delay = Math.max(0L, time - System.currentTimeMillis()) + (immediate ? 0L : period);
        start(listener, delay, period, fixedRate, count);
    }

    /** Fires the listener every period ms until cancelled. */
    public void addListener(ActionListener listener, int period) {
        start(listener, period, period, false, 0);
    }

    public synchronized void cancel(ActionListener listener) {
        ScheduledFuture<?> future = schedules.remove(listener);
        if (future != null) {
            future.cancel(false);
        }
    }

    public void remove(ActionListener listener) {
        cancel(listener);
    }

    public void removeListener(ActionListener listener) {
        cancel(listener);
    }

    private synchronized void start(ActionListener listener, long delay, long period, boolean fixedRate, int count) {
        cancel(listener);
        Firing firing = new Firing(listener, period <= 0 ? 1 : count);
        ScheduledFuture<?> future;
        if (firing.count == 1) {
            future = executor.schedule(firing, delay, TimeUnit.MILLISECONDS);
        } else if (fixedRate) {
            future = executor.scheduleAtFixedRate(firing, delay, period, TimeUnit.MILLISECONDS);
        } else {
            future = executor.scheduleWithFixedDelay(firing, delay, period, TimeUnit.MILLISECONDS);
        }
        firing.future = future;
        schedules.put(listener, future);
    }

    private synchronized void finished(Firing firing) {
        if (schedules.get(firing.listener) == firing.future) {
            schedules.remove(firing.listener);
        }
        firing.future.cancel(false);
    }

    /** One schedule of one listener. */
    private class Firing implements Runnable {

        private final ActionListener listener;
        private final int count;
        private int fired;
        private ScheduledFuture<?> future;

        Firing(ActionListener listener, int count) {
            this.listener = listener;
            this.count = count;
        }

        @Override
        public void run() {
            fired++;
            if (count > 0 && fired >= count) {
                finished(this);
            }
            try {
                listener.actionPerformed(new ActionEvent(TimerService.this, ActionEvent.ACTION_PERFORMED, "timer"));
            } catch (RuntimeException e) {
                logger.error("timer listener failed", e);
            }
        }
    }
}
