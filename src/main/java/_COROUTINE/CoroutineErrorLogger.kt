package _COROUTINE

import com.yahoo.mobile.client.android.tripledots.TDSLog

/**
 * Logs a failure caught in a coroutine: the step that failed (its name in brackets) and the
 * stack trace, under the caller's tag.
 */
object CoroutineErrorLogger {

    fun logError(step: String, stackTrace: String, logger: TDSLog, tag: String) {
        logger.e(tag, "$step $stackTrace")
    }

    // For failures that are only logged and change nothing else, such as beacons.
    fun logStackTrace(step: String, stackTrace: String, logger: TDSLog, tag: String) {
        logger.w(tag, "$step $stackTrace")
    }

    fun log(step: String, stackTrace: String, logger: TDSLog, tag: String) {
        logError(step, stackTrace, logger, tag)
    }
}
