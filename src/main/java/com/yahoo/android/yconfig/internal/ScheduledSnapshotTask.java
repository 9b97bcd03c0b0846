/*
 * Timer task run at a checkpoint. It rebuilds the updater's latest snapshot, then calls the
 * completion callback, which schedules the next task for the following future checkpoint.
 */
package com.yahoo.android.yconfig.internal;

import java.util.TimerTask;

/**
* Updates the current value and the checkpoint
*/
public final class ScheduledSnapshotTask extends TimerTask {
    public final CheckpointScheduler scheduler;

    public ScheduledSnapshotTask(CheckpointScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        ScheduledConfigUpdater updater;
        updater = scheduler.updater;
        updater.updateLatestSnapshot();
        updater.mCallback.onTaskFinished();
    }
}
