/*
 * One-shot timeout on an Android Handler: start posts a task that calls onTimedOut after
 * getTimeout milliseconds, and cancel withdraws it.
 */
package com.yahoo.video.abr;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

public abstract class AbstractTimer {
    public final Handler handler;
    @VisibleForTesting public final Runnable timeoutTask;
    public boolean active;

    public AbstractTimer(final Handler handler) {

        this.handler = handler;
        this.timeoutTask = new Runnable() {
            @Override
            public final void run() {
                onTimedOut();
            }
        };
    }

    public void cancel() {
        // active is cleared only here, so inProgress still reports true after the task has run,
        // until the next cancel or start.
        active = false;
        handler.removeCallbacks(timeoutTask);
    }

    public abstract long getTimeout();

    public boolean inProgress() {
        return active;
    }

    public abstract void onTimedOut();

    public void start() {
        // Cancelling first keeps at most one pending task, so a restart pushes the deadline back.
        cancel();
        active = true;
        handler.postDelayed(timeoutTask, getTimeout());
    }
}
