/*
 * When an execution finishes, hands an ActionTask of kind 0 to the stored executor instead of
 * working on the calling thread. That task cancels the finished work id on each scheduler and then
 * schedules again with the stored configuration and database. The four fields are fixed at
 * construction and shared by every task posted.
 */
package androidx.work.impl;

import androidx.work.Configuration;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.List;
import java.util.concurrent.Executor;

public final class ScheduleExecutionListener implements ExecutionListener {
    public final Executor executor;
    public final List schedulers;
    public final Configuration configuration;
    public final WorkDatabase database;

    public ScheduleExecutionListener(Executor executor, List schedulers, Configuration configuration, WorkDatabase database) {
        this.executor = executor;
        this.schedulers = schedulers;
        this.configuration = configuration;
        this.database = database;
    }

    @Override
    public final void onExecuted(WorkGenerationalId id, boolean needsReschedule) {
        executor.execute(new ActionTask(0, this.schedulers, id, this.configuration, this.database));
    }
}
