/*
 * Bundles four callbacks over two captured objects, each cast to the types its interface needs.
 * The session callback chains a task's future into a follow-up step unless the host check fails,
 * and the critical section runs an upload step. The thunk moves a user's request state forward,
 * and the completion listener hands a boolean result to a waiting thread.
 */
package androidx.media3.session

import android.os.ConditionVariable
import androidx.media3.common.util.Util
import behaviorgraph.ExtentThunk
import behaviorgraph.Graph
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexUserExtent
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSetCollection

/** Callbacks over two captured objects: a chained session task, an upload step, a SelmeMex user update and a task completion. */
class z5(@JvmField val primary: Any?, @JvmField val secondary: Any?) : i6.e, SynchronizationGuard.CriticalSection<Any?>, ExtentThunk<Any>, OnCompleteListener<Any?> {
    override fun d(mediaSessionHost: a4, controllerInfo: MediaSession.ControllerInfo, i: Int): ListenableFuture<*> {
        val task = primary as i6.e
        val callback = secondary as i6.c
        // When this check is true the task never runs and callers get an immediate result with
        // code -100.
        if (mediaSessionHost.m()) {
            return Futures.immediateFuture(SessionResult(-100))
        }
        return Util.transformFutureAsync(task.d(mediaSessionHost, controllerInfo, i), b6(mediaSessionHost, controllerInfo, callback))
    }

    override fun execute(): Any? {
        return Uploader.e(primary as Uploader, secondary as Iterable<*>)
    }

    override fun invoke(t: Any) {
        val userExtent = primary as SelmeMexUserExtent
        val graph = secondary as Graph
        val requestFailed = userExtent.requestFailed
        val retryNeeded = userExtent.retryNeeded
        val requestCompleted = userExtent.requestCompleted
        val currentRequest = userExtent.currentRequest
        val latestIdSet = userExtent.latestIdSet
        val failureCount = userExtent.failureCount
        val requestSucceeded = userExtent.requestSucceeded
        // Only one branch runs per event. A newly added user checks the cache; otherwise request
        // results are handled only while a request is pending. A cache miss for a new user changes
        // nothing.
        if (userExtent.didAdd.justUpdated()) {
            // A newly added user takes its id set from the cache when present.
            val collection = userExtent.parentExtent.cachedIdSets.value() as SelmeMexIdSetCollection?
            val cached = collection?.idSets?.get(userExtent.idSetKey)
            if (cached != null) {
                latestIdSet.update(cached)
                return
            }
        } else if (currentRequest.traceValue() != null) {
            val request = currentRequest.traceValue()
            if (requestSucceeded.justUpdated()) {
                // The identity comparison marks completion only for results of the pending
                // request, while the count and id set handling below run either way.
                if (requestSucceeded.value()?.first === request) {
                    requestCompleted.update()
                }
                val set = requestSucceeded.value()?.second
                val currentEvent = graph.currentEvent
                val now = currentEvent?.timestamp ?: Global.getInstance().now()
                // A set counts as good only if its refresh date is still ahead. For example,
                // refresh 1200 against now 1000 is stored and resets failures, while 1000 against
                // 1200 counts as a failure and asks for a retry.
                if (set != null && set.refreshDate > now) {
                    latestIdSet.update(set)
                    failureCount.update(0)
                    return
                }
                failureCount.update((failureCount.value() as Number).toInt() + 1)
                retryNeeded.update()
                return
            }
            if (requestFailed.justUpdated()) {
                if (requestFailed.value()?.first === request) {
                    requestCompleted.update()
                }
                failureCount.update((failureCount.value() as Number).toInt() + 1)
                retryNeeded.update()
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val isPaSupported = primary as BooleanArray
        val conditionVariable = secondary as ConditionVariable
        // The array slot keeps its earlier value on failure or a null result.
        if (task.isSuccessful && task.result != null) {
            isPaSupported[0] = task.result as Boolean
        }
        // Opening the condition variable unconditionally wakes the waiting thread even when the
        // task failed.
        conditionVariable.open()
    }
}
