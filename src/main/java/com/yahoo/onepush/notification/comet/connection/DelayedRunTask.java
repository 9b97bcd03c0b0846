/*
 * Wraps a Runnable as a TimerTask, so BackoffStrategy can schedule it on a java.util.Timer.
 */
package com.yahoo.onepush.notification.comet.connection;

import java.util.TimerTask;

public final class DelayedRunTask extends TimerTask {
    public final Runnable runnable;

    public DelayedRunTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.run();
    }

}
