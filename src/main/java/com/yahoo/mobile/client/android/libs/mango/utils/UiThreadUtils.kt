package com.yahoo.mobile.client.android.libs.mango.utils

import android.os.Handler
import android.os.Looper

/**
 * Utility class used to run runnables on the MAIN UI thread.
 *
 */
object UiThreadUtils {

    /**
     * This field can be read from any posting thread and is not synchronised.
     */
    private var stackTraceHandler: IStackTraceHandler? = null
    /**
     * The handler is bound to the main looper when the object first loads, so posts reach the main
     * thread whichever thread loads it.
     */
    private val uiThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Check if we're currently on the UI thread
     *
     * @return Boolean true if on mainLooper thread
     */
    private fun checkUIThread(): Boolean {
        // Compares thread ids, so it works from any thread without touching the looper's queue.
        return Looper.getMainLooper().thread.id == Thread.currentThread().id
    }

    /**
     * post a runnable to be run on the main thread
     */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable?) {
        if (runnable != null) {
            // On the main thread the runnable runs synchronously, before this method returns. From
            // any other thread it is queued and runs later.
            if (checkUIThread()) {
                runnable.run()
            } else {
                if (stackTraceHandler != null) {
                    // The trace records the posting thread, so it must be taken here, before the
                    // runnable moves to the main thread.
                    stackTraceHandler?.handleStackTrace(Thread.currentThread().stackTrace)
                }
                // Once posted, a runnable runs asynchronously, so exceptions it throws do not
                // reach the poster.
                uiThreadHandler.post(runnable)
            }
        }

    }

    /**
     * post a runnable to be run on the main thread with delay
     *
     * @param runnable The runnable to post
     * @param delay Number of milliseconds to delay execution of the runnable.  Zero runs the runnable
     * immediately if one is already on the UI thread.
     */
    fun postDelayedToUiThread(runnable: Runnable?, delay: Long) {
        if (runnable != null) {
            // Only an exact zero delay can run inline. Any other value, including a negative one,
            // goes through postDelayed.
            if (delay == 0L) {
                runOnUiThread(runnable)
            } else {
                if (stackTraceHandler != null) {
                    stackTraceHandler?.handleStackTrace(Thread.currentThread().stackTrace)
                }
                uiThreadHandler.postDelayed(runnable, delay)
            }
        }
    }

    /**
     * Interface for receiving the stack traces of posted operations
     */
    interface IStackTraceHandler {

        /**
         * Handle the provided stack trace elements
         *
         * @param stackTraceElements the stack trace of the posting thread
         */
        fun handleStackTrace(stackTraceElements: Array<StackTraceElement>?)
    }

    /**
     * Method should be used when reading stack traces for posted operations
     *
     * @param stackTraceHandler the handler to notify, or null to disable
     */
    fun setStackTraceHandler(stackTraceHandler: IStackTraceHandler?) {
        this.stackTraceHandler = stackTraceHandler
    }

    /**
     * Call to verify runtime exception if not on UI thread.
     *
     * @throws IllegalStateException if not called on the UI thread.
     */
    @Throws(IllegalArgumentException::class)
    fun verifyUIThread() {
        if (!checkUIThread()) {
            // This throws IllegalStateException even though the annotation names
            // IllegalArgumentException.
            throw IllegalStateException("Must be on UI thread")
        }
    }

}
