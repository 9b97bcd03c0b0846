package com.yahoo.canvass.common.coroutines

import android.os.Looper
import androidx.annotation.UiThread
import kotlinx.coroutines.Job
import java.util.concurrent.CopyOnWriteArrayList

class JobManager(private val autoRemoveOnCompletion: Boolean) {

    companion object {
        @JvmStatic
        fun assertMainThread() {
            // Any thread without a looper, or with a different looper, fails this check.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalStateException("This method must be called from the main thread")
            }
        }
    }

    private val jobs = CopyOnWriteArrayList<Job>()

    @UiThread
    fun add(job: Job) {
        assertMainThread()
        jobs.add(job)
        if (autoRemoveOnCompletion) {
            // The completion handler removes the job from the list, and it may run off the main
            // thread.
            job.invokeOnCompletion { jobs.remove(job) }
        }
    }

    @UiThread
    fun clear() {
        assertMainThread()
        // Cancelling here can fire completion handlers that remove entries from jobs; the loop
        // walks a snapshot of the copy-on-write list, so those removals don't disturb it.
        for (job in jobs) {
            job.cancel()
        }
        jobs.clear()
    }

    @UiThread
    fun hasManagedJobs(): Boolean {
        assertMainThread()
        return jobs.isNotEmpty()
    }
}
