/*
 * Runs a background computation in three steps on coroutines: onPreExecute on the main dispatcher,
 * doInBackground on the IO dispatcher, then onPostExecute back on main with that result. Each
 * launch goes into one shared scope and replaces the stored job, which cancel and the status
 * checks read.
 */
package com.yahoo.mobile.client.android.livechat.core.task

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class CoroutineTask<Params, Result> {

    /**
     * The SupervisorJob keeps one failed task from cancelling the scope, so later executions can
     * still launch.
     */
    private val scope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
    /**
     * Holds only the most recent job, so earlier jobs are no longer reached by cancel or the
     * status checks.
     */
    private var job: Job? = null

    fun cancel() {
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    abstract fun doInBackground(vararg params: Params): Result?

    fun execute(vararg params: Params) {
        job = scope.launch {
            onPreExecute()
            val result = async(Dispatchers.IO) {
                doInBackground(*params)
            }.await()
            onPostExecute(result)
        }
    }

    fun executeOnExecutor(executor: Executor, vararg params: Params) {
        // The executor thread only starts the job; the task body still runs on
        // Main and IO, not on this executor.
        val newJob = scope.launch(start = CoroutineStart.LAZY) {
            onPreExecute()
            val result = async(Dispatchers.IO) {
                doInBackground(*params)
            }.await()
            onPostExecute(result)
        }
        // The job is stored before the executor starts it, so cancel can stop it early, and
        // isRunning stays false until start.
        job = newJob
        executor.execute {
            newJob.start()
        }
    }

    fun isCancelled(): Boolean {
        // Each status check returns false while nothing has been executed.
        return job?.isCancelled ?: false
    }

    fun isFinished(): Boolean {
        return job?.isCompleted ?: false
    }

    fun isRunning(): Boolean {
        return job?.isActive ?: false
    }

    open fun onPostExecute(result: Result?) {}

    open fun onPreExecute() {}
}
