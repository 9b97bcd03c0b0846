package com.quatador.mobile.privacy

import androidx.annotation.VisibleForTesting
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * A wrapper for a thread pool. This allows threads to be pooled and reused instead of creating a new thread ad-hoc.
 * The [executor] is a [ScheduledExecutorService].
 */
internal class PrivacyThreadPoolUtil {

     /**
      * The pool is sized to one more than the number of available processors.
      */
     private val executor =
         Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() + 1, PrivacyThreadFactory())

    /**
     * The pool is shared through one instance for the whole process.
     */
    companion object {

         @JvmField
         var threadIndex: Int = 0

         @Volatile
         private var instance: PrivacyThreadPoolUtil? = null

         /**
          * @return the lazily created, thread-safe singleton instance
          */
         @JvmStatic
         @VisibleForTesting
         fun getInstance(): PrivacyThreadPoolUtil {
             // Double-checked locking on the volatile field: the unlocked read is the fast path,
             // and the second check under the lock keeps two threads from each creating a pool.
             return instance ?: synchronized(this) {
                 instance ?: PrivacyThreadPoolUtil().also { instance = it }
             }
         }

        /**
         * Shutdown the executor. No new tasks will be accepted but pending and in progress tasks will be completed.
         */
         @JvmStatic
         @VisibleForTesting
         fun shutDown() {
             // After this, the instance stays in place, so later execute calls are rejected and
             // only logged.
             getInstance().executor.shutdown()
         }

         /**
          * This is a simple wrapper for [ScheduledExecutorService.execute]. In addition to executing the task it will
          * also catch any exceptions and log them in debug so that the failures can be recognized.
          * @param runnable[Runnable] task to execute on the thread pool
          */
        @JvmStatic
        fun execute(runnable: Runnable) {
            // Rejected or failing submissions are logged in debug and swallowed; the caller gets
            // no signal that the task did not run.
            try {
                getInstance().executor.execute(runnable)
            } catch (exception: Exception) {
                PrivacyUtils.logExceptionInDebug(exception)
            }
        }
    }
}
