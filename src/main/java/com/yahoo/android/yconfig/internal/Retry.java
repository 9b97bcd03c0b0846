/*
 * Records when a retry wait began and which backoff step applies, and reports how many seconds
 * remain before the retry.
 */
package com.yahoo.android.yconfig.internal;

public class Retry {

    public static enum Backoff {

        TEN_SEC(10),
        THIRTY_SEC(30),
        THREE_MIN(180),
        THIRTY_MIN(1800),
        ABANDON(0);

        int seconds;

        Backoff(int seconds) {
            this.seconds = seconds;
        }

        public Backoff next() {
            // ABANDON is last, so next() stays there. For example, THIRTY_MIN.next() gives
            // ABANDON, whose 0 seconds mean the wait is already over.
            if (this.ordinal() == values().length-1) {
                return this;
            }
            return values()[this.ordinal()+1];
        }
    }

    public final int startTimeSeconds;
    public final Backoff backoff;

    public Backoff getBackoff() {
        return backoff;
    }

    public Retry(Backoff backoff) {
        this.backoff = backoff;
        startTimeSeconds = (int)(System.currentTimeMillis()/1000);
    }

    public int getSecondsToRetry() {

        int now = (int)(System.currentTimeMillis()/1000);
        // The result goes negative once the wait has passed. For example, THIRTY_SEC created at
        // 100 s and queried at 120 s gives 10.
        return startTimeSeconds + backoff.seconds - now;
    }
}
