package com.dratemex.mobile.client.android

import android.os.Handler
import android.os.Looper

@InternalApi
object UiThreadUtils {

    @InternalApi
    interface IStackTraceHandler {
        fun handleStackTrace(stackTraceElements: Array<StackTraceElement>?)
    }

    @JvmStatic
    val uiThreadHandler = Handler(Looper.getMainLooper())

    var stackTraceHandler: IStackTraceHandler? = null

    /**
     * Checks to see if content is being executed in UIThread, if not, will post to
     * UIThread Handler, otherwise just executes.
     */
    @JvmStatic
    fun runOnUiThread(safeRunnable: SafeRunnable?) {
        if (null == safeRunnable) {
            return
        }
        // On the main thread the Runnable runs synchronously, before this method returns, rather
        // than being queued.
        if (isUIThread()) {
            safeRunnable.run()
        } else {
            // Hands the calling thread's stack to the optional hook before the call hops threads.
            // The hook is skipped when already on the UI thread.
            stackTraceHandler?.handleStackTrace(Thread.currentThread().stackTrace)
            uiThreadHandler.safePost(safeRunnable)
        }
    }

    @Throws(IllegalArgumentException::class)
    fun assertUIThread() {
        if (!isUIThread()) {
            throw IllegalStateException("Must be on UI thread")
        }
    }

    /**
     * Checks to see if content is being executed on UIThread
     */
    fun isUIThread(): Boolean {
        val currentThread = Thread.currentThread()
        val uiThread = Looper.getMainLooper().thread
        // Compares thread ids to decide whether the current thread is the main looper's thread.
        return currentThread.id == uiThread.id
    }

    /**
     * This method will post a runnable on the uiThread message queue to be run in
     * [delay] milliseconds.
     *
     * If delay is 0 then this method will run as soon as possible.
     * [safeRunnable] will be wrapped in a try/catch block to prevent unexpected third-party
     * app behavior from crashing the app.
     */
    @JvmStatic
    fun postDelayedToUiThread(safeRunnable: SafeRunnable?, delay: Long) {
        if (null == safeRunnable) {
            return
        }
        // A zero delay goes through runOnUiThread, so on the UI thread the Runnable runs
        // immediately. Any other delay is always posted, even from the UI thread.
        if (0L == delay) {
            runOnUiThread(safeRunnable)
        } else {
            stackTraceHandler?.handleStackTrace(Thread.currentThread().stackTrace)
            uiThreadHandler.safePostDelayed(safeRunnable, delay)
        }
    }
}
