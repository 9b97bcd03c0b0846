package com.dratemex.mobile.client.android

import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.TinyLoggerBase

/**
 * SafeRunnable wraps around Runnable so to prevent unexpected third party
 * code exceptions from being thrown.
 */
@InternalApi
public abstract class SafeRunnable @JvmOverloads constructor(
		private val tinyLogger: TinyLogger= TinyLoggerBase.INSTANCE
) : Runnable {

    @InternalApi
    public companion object {
        public const val SAFE_RUNNABLE_TAG = "SafeRunnable"
    }

    public abstract fun safeRun()

    /**
     * Final so subclasses cannot bypass the try/catch. They implement safeRun() instead.
     */
    final override fun run() {
        try {
            safeRun()
        } catch (e: Exception) {
            // The exception is logged and swallowed, so the caller and the looper thread keep
            // running. Errors that are not Exceptions still propagate.
            tinyLogger.logE(SAFE_RUNNABLE_TAG, "SafeRunnable Top level handler caught", e)
        }
    }
}
