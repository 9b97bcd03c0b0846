/*
 * Static helpers that can be called from Java. They run a block as a Deferred on a dispatcher, IO
 * by default, and then hand the awaited result to a Consumer in a second coroutine. Both
 * coroutines are started in the given scope.
 */
package com.yahoo.mobile.client.android.abu.common.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object CoroutineUtils {

    @JvmStatic
    fun <T> launch(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend CoroutineScope.() -> T,
        nextContext: CoroutineContext = EmptyCoroutineContext,
        nextConsumer:Consumer<T>
    ) : Job {
        return launch(scope, async(scope, dispatcher, block), nextContext, nextConsumer)
    }

    @JvmStatic
    fun <T> launch(
        scope: CoroutineScope,
        deferred : Deferred<T>,
        nextContext: CoroutineContext = EmptyCoroutineContext,
        nextConsumer:Consumer<T>
    ) : Job {
        return scope.launch(nextContext) {
            // await suspends until the deferred finishes. If the block threw, await rethrows the
            // exception here and the consumer is never called. The consumer runs in the scope's
            // context combined with nextContext.
            nextConsumer.action(deferred.await())
        }
    }

    @JvmStatic
    fun <T> async(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend CoroutineScope.() -> T
    ) : Deferred<T> {
        return scope.async(dispatcher, CoroutineStart.DEFAULT) {
            block()
        }
    }
}
