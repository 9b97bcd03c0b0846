/*
 * Wraps a named request's outcome as either success data or a failure with a message and an
 * optional Throwable. The companion factories build each case, and the Throwable factory condenses
 * the stack trace into the message. The init block picks the final errorMsg and, for failures,
 * leaves a crash-manager breadcrumb built from toString(), so each failed Result is recorded as it
 * is constructed.
 */
package com.yahoo.mobile.client.android.abu.common.callbacktask

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

open class Result<T>(
    val request: String,
    val isSuccess: Boolean,
    val data: T?,
    val error: Throwable?,
    errorMsg: String?,
) {
    companion object {
        fun <T> createSuccessResult(reqName: String, data: T) = Result<T>(reqName, true, data, null, null)

        // for failure
        fun <T> createFailureResult(reqName: String, e: Throwable?): Result<T> {
            // For example, "java.io.IOException: x" becomes "java.io.IOException:
            // x>>Frame0Class>method>12>" followed by ">>com.yahoo.Foo>bar>34" from the first
            // com.yahoo. frame; a null e gives just "null".
            var fullReason = "$e"

            val stackTrace = e?.stackTrace
            if (!stackTrace.isNullOrEmpty()) {
                val fullClassName = stackTrace[0].className
                val methodName = stackTrace[0].methodName
                val linenumber = stackTrace[0].lineNumber

                fullReason =
                    "${fullReason}>>${fullClassName}>${methodName}>${linenumber}>"

                // append only the first frame from the app's own packages
                for (i in stackTrace.indices) {
                    if (stackTrace[i].className.startsWith("com.yahoo.")) {
                        fullReason += """
                            >>${stackTrace[i].className}>${stackTrace[i].methodName}>
                        """.trimIndent() + stackTrace[i].lineNumber

                        break
                    }
                }
            }

            return Result(reqName, false, null, e, fullReason)
        }

        fun <T> createFailureResult(reqName: String, errorMsg: String) = Result<T>(reqName, false, null, null, errorMsg)
    }

    /**
     * Declared before init so that its null initializer runs first and the value init assigns
     * survives.
     */
    var errorMsg: String? = null
        private set

    init {
        if (isSuccess.not()) {
            // Here errorMsg is the constructor parameter, which shadows the property, so an
            // explicit message wins over error.message.
            if (errorMsg != null) {
                this.errorMsg = errorMsg
            } else if (error != null) {
                this.errorMsg = error.message
            } else {
                this.errorMsg = "Unknown error"
            }
        } else {
            this.errorMsg = null
        }

        // Runs after errorMsg is set, because toString() reads it.
        if (!isSuccess) {
            YCrashManager.leaveBreadcrumb(toString())
        }
    }

    override fun toString(): String {
        return "Result of [" + request + "] is " +
                if (isSuccess == true) {
                    "success, data: $data"
                } else {
                    "failed, err: " + errorMsg
                }
    }

    val resolvedError: CallbackTaskError
        get() = this.resolveError()
}
