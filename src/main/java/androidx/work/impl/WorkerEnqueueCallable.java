/*
 * Chooses on kind what call returns: kind 0 moves the worker's spec from ENQUEUED to RUNNING and
 * reports whether it did, and any other kind returns Functions.o applied to a FailableCallable
 * target.
 */
package androidx.work.impl;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpecDao;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Functions;

public final class WorkerEnqueueCallable implements Callable {

    public final int kind;

    public final Object target;

    public WorkerEnqueueCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                WorkerWrapper workerWrapper = (WorkerWrapper) this.target;
                WorkSpecDao workSpecDao = workerWrapper.k;
                WorkInfo.State state = workSpecDao.getState(workerWrapper.c);
                WorkInfo.State state2 = WorkInfo.State.ENQUEUED;
                boolean started = false;
                // Only an ENQUEUED spec is started. Any other state, or null, leaves the DAO
                // untouched and returns false. On start, the run attempt count goes up by one and
                // stop_reason is set to -256, the column default from WorkSpecStopReasonMigration.
                if (state == state2) {
                    workSpecDao.setState(WorkInfo.State.RUNNING, workerWrapper.c);
                    workSpecDao.incrementWorkSpecRunAttemptCount(workerWrapper.c);
                    workSpecDao.setStopReason(workerWrapper.c, -256);
                    started = true;
                }
                return Boolean.valueOf(started);
            default:
                return Functions.o((Functions.FailableCallable) this.target);
        }
    }
}
