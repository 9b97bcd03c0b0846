/*
 * Scopes a JobScheduler to a fixed job namespace, so scheduling and queries made through the
 * result see only that namespace's jobs.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.job.JobScheduler;

public final class WorkJobSchedulerNamespaceHelper {
    public static JobScheduler c(JobScheduler scheduler) {
        return scheduler.forNamespace("androidx.work.systemjobscheduler");
    }
    public static void h() {}
}
