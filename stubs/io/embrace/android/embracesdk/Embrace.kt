// Stand-in for the Embrace SDK (crash and performance reporting): a plain stand-in that keeps
// its state in memory and sends nothing anywhere.
package io.embrace.android.embracesdk

import android.content.Context
import io.embrace.android.embracesdk.spans.EmbraceSpan
import java.util.UUID

class Embrace private constructor() {

    @Volatile
    var isStarted: Boolean = false
        private set

    val deviceId: String = UUID.randomUUID().toString()

    private val sessionProperties = HashMap<String, String>()

    private var userIdentifier: String? = null

    fun start(context: Context) {
        isStarted = true
    }

    fun setUserIdentifier(userId: String?) {
        userIdentifier = userId
    }

    fun clearUserIdentifier() {
        userIdentifier = null
    }

    /**
     * Records nothing here, unlike Embrace, which logs the message to its session.
     */
    fun logMessage(message: String, severity: Severity, properties: Map<String, Any>? = null) {
    }

    fun logException(throwable: Throwable, severity: Severity = Severity.ERROR, properties: Map<String, Any>? = null) {
    }

    fun addBreadcrumb(message: String) {
    }

    /**
     * Ignores permanent here; Embrace keeps such properties for later sessions.
     */
    fun addSessionProperty(key: String, value: String, permanent: Boolean): Boolean {
        synchronized(sessionProperties) { sessionProperties[key] = value }
        return true
    }

    fun startSpan(name: String): EmbraceSpan? = if (isStarted) EmbraceSpan(name).also { it.start() } else null

    fun recordCompletedSpan(name: String, startTimeMs: Long, endTimeMs: Long): Boolean = isStarted && endTimeMs >= startTimeMs

    companion object {
        private val instance = Embrace()

        @JvmStatic
        fun getInstance(): Embrace = instance
    }
}
