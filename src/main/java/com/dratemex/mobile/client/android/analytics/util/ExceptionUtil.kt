/*
 * Flattens an exception into a short one-line string made of its top stack frames.
 */
package com.dratemex.mobile.client.android.analytics.util

class ExceptionUtil {
    companion object {
        const val STACK_TRACE_MAXLINES = 4
        fun turnExceptionToString(e: Exception, maxStackTraceLines : Int = STACK_TRACE_MAXLINES) : String {
            val stackTrace = e.stackTrace

            val sb = StringBuilder("Exception from OM")

            (0 until minOf(maxStackTraceLines, stackTrace.size))
                    .forEach { i ->
                        sb.append(stackTrace[i])
                        sb.append(" ")
                    }

            return sb.toString()
        }
    }
}
