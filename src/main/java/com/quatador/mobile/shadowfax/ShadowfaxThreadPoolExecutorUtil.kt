package com.quatador.mobile.shadowfax

import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object ShadowfaxThreadPoolExecutorUtil {
    /**
     * Thread names will start with this prefix.
     */
    const val THREAD_POOL_NAME_PREFIX = "SingleThreadPoolExecutor-"

    /**
     * Thread count. For incrementing safely in a multithreaded environment
     */
    @JvmField
    var count = AtomicInteger(0)

    /**
     * Creates a ThreadPoolExecutor with a single thread that has a specific name
     */
    @JvmStatic
    fun createNamedSingleThreadExecutor(): ThreadPoolExecutor {
        // getAndIncrement gives each executor a distinct suffix, e.g. the first is
        // "SingleThreadPoolExecutor-0", the next "-1".
        val threadFactory: ThreadFactory =
                ShadowfaxNamedThreadFactory(THREAD_POOL_NAME_PREFIX + count.getAndIncrement())
        // One core and max thread with an unbounded queue: tasks run strictly in submission order
        // and submission never blocks or rejects.
        return ThreadPoolExecutor(
                1, 1,
                0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                threadFactory
        )
    }

    /**
     * Custom ThreadFactory to customize ThreadPoolExecutor thread names.
     */
    class ShadowfaxNamedThreadFactory(
        private val prefix: String
    ) : ThreadFactory {
        companion object {
            private const val TAG = "ShadowfaxNamedThreadFactory"
        }

        override fun newThread(r: Runnable): Thread {
            // Every thread from one factory gets the same name, with no per-thread counter.
            val newThread = Thread(r, prefix)
            // Uncaught exceptions are only logged, so the thread dies without reaching the default
            // handler.
            newThread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread, throwable ->
                Log.e(TAG, "Uncaught exception on background thread: " + thread.name, throwable)
            }
            return newThread
        }
    }
}
