/*
 * Applies a WorkerWrapper.Resolution to the worker and reports the outcome as a Boolean from call.
 * Finished and ResetWorkerStatus return what the matching worker step returns. Failed marks the
 * worker failed and always yields false, and any other Resolution subtype throws
 * NoWhenBranchMatchedException.
 */
package androidx.work.impl;

import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;

public final class ResolutionCallable implements Callable {
    public final WorkerWrapper.Resolution resolution;
    public final WorkerWrapper worker;

    public ResolutionCallable(WorkerWrapper.Resolution resolution, WorkerWrapper workerWrapper) {
        this.resolution = resolution;
        this.worker = workerWrapper;
    }

    @Override
    public final Object call() {
        WorkerWrapper.Resolution resolution = this.resolution;
        if (resolution instanceof WorkerWrapper.Resolution.Finished) {
            return Boolean.valueOf(WorkerWrapper._access$onWorkFinished(this.worker, ((WorkerWrapper.Resolution.Finished) resolution).getResult()));
        }
        if (resolution instanceof WorkerWrapper.Resolution.Failed) {
            this.worker.setFailed(((WorkerWrapper.Resolution.Failed) resolution).getResult());
            return Boolean.valueOf(false);
        } else if (!(resolution instanceof WorkerWrapper.Resolution.ResetWorkerStatus)) {
            throw new NoWhenBranchMatchedException();
        } else {
            return Boolean.valueOf(WorkerWrapper._access$resetWorkerStatus(this.worker, ((WorkerWrapper.Resolution.ResetWorkerStatus) resolution).getReason()));
        }
    }
}
