package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmOverloads

// wrapper around a logger implementation that also dispatches to listeners,
// which can be added and removed.
@InternalApi
class TinyLoggerBase @JvmOverloads constructor(
        private val tinyLogger: TinyLogger = object: TinyLogger {})
    : TinyLogger {

    // Copy-on-write lets listeners be added or removed while a dispatch is iterating, without
    // concurrent modification errors.
    private val listeners: CopyOnWriteArrayList<TinyLoggerListener> = CopyOnWriteArrayList()

    @InternalApi
    companion object: TinyLogger {
        const val TAG = "TinyLoggerBase"

        // Replaceable process-wide instance; the companion's methods forward to whatever it holds
        // at call time.
        var INSTANCE: TinyLoggerBase = TinyLoggerBase()

        override fun logE(tag: String, msg: String) {
            INSTANCE.logE(tag, msg)
        }

        override fun logE(tag: String, msg: String, e: Throwable) {
            INSTANCE.logE(tag, msg, e)
        }

        override fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
            INSTANCE.logBreadcrumbWithTag(breadcrumbWithTag)
        }
    }

    override fun logE(tag: String, msg: String) {
        super.logE(tag, msg)
    }

    // Any exception from the wrapped logger aborts dispatch, so later listeners are skipped for
    // this call.
    override fun logE(tag: String, msg: String, e: Throwable) {
        // TinyLogger should never fail, so any failure while logging is reported once and then swallowed
        try {
            dispatchLogE(tag, msg, e)
        }
        catch (e2: Exception) {
            // Reports the failure through the wrapped logger only, never through listeners,
            // avoiding a loop back into dispatch.
            val mesg = "failure in LogE. original tag=" + tag + " original msg= " + msg
            try {
                tinyLogger.logE("TinyLoggerBase", mesg, e2)
            } catch (ex: Exception) {
                // ignore
            }
        }
    }

    // The wrapped logger runs first and is not guarded here; if it throws, no listener is called.
    fun dispatchLogE(tag: String, msg: String, e: Throwable) {
        val wrappedLogger = tinyLogger
        wrappedLogger.logE(tag, msg, e)
        // Each listener is isolated, so one throwing listener does not stop the rest from
        // receiving the error.
        for (l in listeners) {
            try {
                l.logE(tag, msg, e)
            } catch (ex: Exception) {
                // if a listener throws an exception then log it and go on with the other listeners
                val mesg = "exception in a listener. orig msg= " + msg +
                        ". listener exception = " + ex + ". Listener = " + l
                try {
                    wrappedLogger.logE("TinyLoggerBase", mesg, ex)
                } catch (e2: Exception) {
                    // ignore
                }
            }
        }
    }

    // A throw from the wrapped logger here is not caught and propagates to the caller.
    override fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
        // same dispatch as dispatchLogE, for breadcrumbs
        val wrappedLogger = tinyLogger
        wrappedLogger.logBreadcrumbWithTag(breadcrumbWithTag)
        for (l in listeners) {
            try {
                l.logBreadcrumbWithTag(breadcrumbWithTag)
            } catch (ex: Exception) {
                // if a listener throws an exception then log it and go on with the other listeners
                val mesg = "exception in a listener. " + breadcrumbWithTag +
                        ". Listener = " + l
                try {
                    wrappedLogger.logE("TinyLoggerBase", mesg, ex)
                } catch (e2: Exception) {
                    // ignore
                }
            }
        }
    }

    fun addListener(tinyLoggerListener: TinyLoggerListener) {
        listeners.add(tinyLoggerListener)
    }

    fun removeListener(tinyLoggerListener: TinyLoggerListener) {
        listeners.remove(tinyLoggerListener)
    }

    // Removes only listeners; the wrapped logger keeps receiving calls.
    fun clear() {
        listeners.clear()
    }
}
