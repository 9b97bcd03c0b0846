/*
 * On Android API 24 and 25, makes a Toast's internal message handler survive exceptions. It uses
 * reflection to reach the toast's private mTN object and replace its mHandler with a
 * SafelyHandlerWrapper. The wrapper forwards handleMessage to the original handler, and it
 * catches, logs and drops any Exception thrown while dispatching.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.os.Build
import android.os.Handler
import android.os.Message
import android.widget.Toast

/**
 * Hook the toast's internal handler by wrapping it in a SafelyHandlerWrapper (API 24 and 25 only).
 */
object ToastHooker {

    fun hook(toast: Toast) {
        // On any other SDK the toast is left untouched.
        if (Build.VERSION.SDK_INT in setOf(24, 25)) {
            try {
                // Both lookups depend on private framework field names; if either is missing, the
                // exception is logged and the toast keeps its original handler.
                val mTNField = Toast::class.java.getDeclaredField("mTN")
                mTNField.isAccessible = true
                val mTNFieldType = mTNField.type
                val mHandlerField = mTNFieldType.getDeclaredField("mHandler")
                mHandlerField.isAccessible = true
                val mTN = mTNField.get(toast)
                val mHandler = mHandlerField.get(mTN) as Handler
                mHandlerField.set(mTN, SafelyHandlerWrapper(mHandler))
            } catch (e: Exception) {
                YCrashHelper.logHandledExceptionInBackground(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Passing handler.looper keeps messages on the thread the original handler used.
     */
    internal class SafelyHandlerWrapper(private val handler: Handler) : Handler(handler.looper) {

        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Exception) {
                YCrashHelper.logHandledExceptionInBackground(e)
                e.printStackTrace()
            }
        }

        override fun handleMessage(msg: Message) {
            handler.handleMessage(msg)
        }
    }
}
