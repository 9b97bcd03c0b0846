/*
 * Picks the next pending checkpoint and arms the updater's timer for it. Under the updater's lock,
 * onTaskFinished polls checkpoints smallest first and drops any whose time has passed. It
 * schedules a ScheduledSnapshotTask at the first checkpoint still ahead, and that task calls back
 * here, so checkpoints are used up one at a time.
 */
package com.yahoo.android.yconfig.internal;

/**
 * Schedules the next snapshot update at the first checkpoint that is still in the future.
 */
public final class CheckpointScheduler implements ScheduledConfigUpdater.Callback.CompletionCallback {
    public final ScheduledConfigUpdater updater;

    public CheckpointScheduler(ScheduledConfigUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onTaskFinished() {
        synchronized (updater.mLock){
            if (!updater.mCheckpoints.isEmpty()) {
                long delay = -1;
                while (updater.mCheckpoints.size() > 0) {
                    // Checkpoints are stored in seconds. For example, 90 becomes 90000 ms before
                    // the current time is subtracted.
                    long endDate= updater.mCheckpoints.poll() * 1000;
                    delay = endDate - System.currentTimeMillis();
                    if (delay > 0) {
                        break;
                    }
                }
                // If every checkpoint had already passed, the queue is now empty and nothing is
                // scheduled.
                if (delay > 0) {
                    updater.timer.schedule(new ScheduledSnapshotTask(this), delay);
                }
            }
        }
    }
}
