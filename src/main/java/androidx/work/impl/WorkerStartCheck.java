/*
 * Decides, before a worker runs, whether to skip it, reading only the worker's WorkSpec and the
 * current time from h_2, and logs the reason for each skip.
 */
package androidx.work.impl;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import java.util.concurrent.Callable;

public final class WorkerStartCheck implements Callable {
    public final WorkerWrapper worker;

    public WorkerStartCheck(WorkerWrapper workerWrapper) {
        this.worker = workerWrapper;
    }

    // Returns true when the work must not run now: it is not enqueued, or it runs ahead of schedule.
    @Override
    public final Object call() {
        WorkerWrapper worker = this.worker;
        WorkSpec workSpec = worker.a;
        if (workSpec.state != WorkInfo.State.ENQUEUED) {
            Logger.get().debug(WorkerWrapperKt.a, workSpec.workerClassName + " is not in ENQUEUED state. Nothing more to do");
            return Boolean.TRUE;
        }
        // Work that is neither periodic nor backed off runs at once; other work runs only once the
        // current time reaches calculateNextRunTime(). For example, a backed-off spec due at 10000
        // ms and checked at 9000 ms is delayed, so call returns TRUE.
        if (!workSpec.isPeriodic() && !workSpec.isBackedOff() || worker.h_2.currentTimeMillis() >= workSpec.calculateNextRunTime()) {
            return Boolean.FALSE;
        }
        Logger.get().debug(WorkerWrapperKt.a, "Delaying execution for " + workSpec.workerClassName + " because it is being executed before schedule.");
        return Boolean.TRUE;
    }
}
