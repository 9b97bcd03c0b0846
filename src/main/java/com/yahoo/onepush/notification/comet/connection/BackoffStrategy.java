package com.yahoo.onepush.notification.comet.connection;

import java.util.Timer;

/**
 * The backoff strategy used for connection/subscription retries
 */
public class BackoffStrategy {
    // we won't increase the backoff interval more than the maximum, which is 5 minutes right now.
    public static final int MAX_BACKOFF = 5 * 60 * 1000;

    // the initial backoff interval, this is 10 seconds right now
    public static final int INITIAL_BACKOFF = 10 * 1000;

    // current backoff time added to each delayed task
    public int backoffTime = 0;

    /**
     * Single timer thread, so delayed tasks run one at a time in schedule order.
     */
    public Timer timer = new Timer();

    /**
     * The actual delay is the caller's delay plus the current backoff, e.g. 0 + 20000 = 20 s.
     */
    public void delayExecute(final Runnable r, final int delay) {
        // schedule the task with the backoff delta
        timer.schedule(new DelayedRunTask(r), delay + backoffTime);
    }

    /**
     * Double the current backoff time size
     */
    public void increaseBackoffTime() {
        // Sequence from zero: 10 s, 20 s, 40 s, 80 s, 160 s, then 300 s (320 would exceed the
        // cap).
        if (backoffTime == 0) {
            // initializing case: use the initial backoff
            backoffTime = INITIAL_BACKOFF;
        } else {
            if (backoffTime * 2 > MAX_BACKOFF) {
                // the increased backoff time is going to exceed the maximum, so set it to be the maximum
                backoffTime = MAX_BACKOFF;
            } else {
                // increase the backoff
                backoffTime *= 2;
            }
        }
    }

    public void resetBackoffTime() {
        backoffTime = 0;

    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }
}
