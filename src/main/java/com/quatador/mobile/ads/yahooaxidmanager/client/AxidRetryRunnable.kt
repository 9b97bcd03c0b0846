/*
 * Runnable that launches one retry of the AXID request. Its attempt counter, completion flag and
 * job holder sit in Ref holders, so every retry shares the same state.
 */
package com.quatador.mobile.ads.yahooaxidmanager.client

import com.quatador.mobile.ads.yahooaxidmanager.Global
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AxidRetryRunnable(
    private val attemptCount: Ref.ObjectRef<AtomicInteger>,
    private val request: UPSRequestForAXID,
    private val completedFlag: Ref.ObjectRef<AtomicBoolean>,
    private val exceptionHandler: CoroutineExceptionHandler,
    private val jobHolder: Ref.ObjectRef<Job>
) : Runnable {
    /**
     * With three retry intervals, counts 0 to 3 still retry and a count of 4 returns.
     */
    override fun run() {
        // Stop retrying once every retry slot is used or a request has already completed
        if (attemptCount.element.get() > request.retryIntervals.size
            || completedFlag.element.get()
        ) {
            return
        }

        CoroutineScope(Global.instance.ioDispatcher + exceptionHandler).launch {
            // The flag is checked again because it can be set between run and the coroutine
            // starting.
            if (!completedFlag.element.get()) {
                makeRequestRetry(request, completedFlag, attemptCount, jobHolder)
            }
        }
    }
}
