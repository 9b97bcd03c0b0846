package com.yahoo.mobile.client.android.abu.core.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object CoroutineUtils {
    /**
     * Runs [block] in [scope] on [dispatcher] and returns its deferred result.
     */
    @JvmStatic
    fun <T> async(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> {
        return scope.async(dispatcher) {
            block()
        }
    }

    /**
     * Runs [block] on [dispatcher], then hands its result to [nextConsumer] in [nextContext].
     */
    @JvmStatic
    fun <T> launch(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend CoroutineScope.() -> T,
        nextContext: CoroutineContext = EmptyCoroutineContext,
        nextConsumer: Consumer<T>
    ): Job {
        // The async is started before the consumer coroutine, so the work begins on dispatcher
        // right away, in parallel with the launch that waits for it.
        return launch(scope, async(scope, dispatcher, block), nextContext, nextConsumer)
    }

    /**
     * Awaits [deferred] and hands its result to [nextConsumer] in [nextContext].
     */
    @JvmStatic
    fun <T> launch(
        scope: CoroutineScope,
        deferred: Deferred<T>,
        nextContext: CoroutineContext = EmptyCoroutineContext,
        nextConsumer: Consumer<T>
    ): Job {
        // With the default EmptyCoroutineContext, the consumer runs on the scope's own dispatcher,
        // not on the dispatcher that computed the value.
        return scope.launch(nextContext) {
            // await rethrows any failure of deferred, so the consumer is skipped and the exception
            // goes to this launch's handler.
            nextConsumer.action(deferred.await())
        }
    }
}
