/*
 * Forwards the app's logging, breadcrumbs, exceptions and tags to two crash-reporting SDKs,
 * Embrace and Firebase Crashlytics, through the YCrashManagerDelegate interface. init starts each
 * SDK only when its supplier returns true. Every other method checks at call time whether that SDK
 * is started or collecting and skips it if not, so calls made before init reach neither SDK.
 * checkAndSetup sets the user id to a SHA-256 hash of the account GUID rather than the GUID
 * itself. error, warn and info share one pattern: Embrace gets the tag map as message properties
 * keyed by enum name, while Crashlytics gets each tag as a custom key, then a log line prefixed
 * with the severity.
 */
package com.yahoo.mobile.client.android.abu.common.embrace

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.share.crashmanager.YCrashManagerDelegate
import com.yahoo.mobile.client.share.crashmanager.YCrashSeverity

import io.embrace.android.embracesdk.Embrace
import io.embrace.android.embracesdk.Severity

import java.security.MessageDigest

@StabilityInferred(parameters = 0)
object CrashReporter : YCrashManagerDelegate {

    enum class Tag {
        AccountHelper
    }

    private val embraceLogger: Embrace = Embrace.getInstance()

    private val firebaseCrashlyticsLogger: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    /**
     * Returns "" when the account is null, has no GUID or has an empty GUID, so an empty id is
     * never hashed into a non-empty one.
     */
    private fun getHashedUserIdForCrashlytics(account: IAccount?): String {
        return account?.getGUID()?.takeIf { it.isNotEmpty() }?.let { hashToFirebaseUserId(it) } ?: ""
    }

    // SHA-256 of the input, as lowercase hex
    private fun hashToFirebaseUserId(input: String): String {
        // Each digest byte is formatted as two hex digits, so the 32-byte digest always becomes a
        // 64-character string.
        return MessageDigest
            .getInstance("SHA-256")
            .digest(input.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    private fun isEmbraceAlreadyEnabled(): Boolean {
        return embraceLogger.isStarted
    }

    private fun isFirebaseCrashlyticsAlreadyEnabled(): Boolean {
        return firebaseCrashlyticsLogger.isCrashlyticsCollectionEnabled
    }

    /**
     * Call this again whenever the account changes. It only updates SDKs that are already running,
     * so it must come after init to have any effect.
     */
    fun checkAndSetup(account: IAccount?) {
        if (isEmbraceAlreadyEnabled()) {
            if (account != null) {
                val userId = getHashedUserIdForCrashlytics(account)
                Embrace.getInstance().setUserIdentifier(userId)
            } else {
                // With no account, Embrace's identifier is removed. Crashlytics below instead
                // receives "" as its user id.
                Embrace.getInstance().clearUserIdentifier()
            }
        }

        if (isFirebaseCrashlyticsAlreadyEnabled()) {
            val userId = getHashedUserIdForCrashlytics(account)
            firebaseCrashlyticsLogger.setUserId(userId)
        }
    }

    /**
     * The same tag key sent to Crashlytics overwrites the value from an earlier call, and it stays
     * on later reports even when a later call passes no tags.
     */
    fun error(message: String, tag: Map<Tag, String>? = null) {
        if (isEmbraceAlreadyEnabled()) {
            embraceLogger.logMessage(
                message = message,
                severity = Severity.ERROR,
                properties = tag?.mapKeys { it.key.name }
            )
        }

        if (isFirebaseCrashlyticsAlreadyEnabled()) {
            tag?.entries?.forEach {
                val key = it.key.name
                val value = it.value
                firebaseCrashlyticsLogger.setCustomKey(key, value)
            }
            firebaseCrashlyticsLogger.log("ERROR: $message")

        }
    }

    fun warn(message: String, tag: Map<Tag, String>? = null) {
        if (isEmbraceAlreadyEnabled()) {
            embraceLogger.logMessage(
                message = message,
                severity = Severity.WARNING,
                properties = tag?.mapKeys { it.key.name }
            )
        }
        if (isFirebaseCrashlyticsAlreadyEnabled()) {
            tag?.entries?.forEach {
                val key = it.key.name
                val value = it.value
                firebaseCrashlyticsLogger.setCustomKey(key, value)
            }
            firebaseCrashlyticsLogger.log("WARNING: $message")
        }
    }

    fun info(message: String, tag: Map<Tag, String>? = null) {
        if (isEmbraceAlreadyEnabled()) {
            embraceLogger.logMessage(
                message = message,
                severity = Severity.INFO,
                properties = tag?.mapKeys { it.key.name }
            )
        }
        if (isFirebaseCrashlyticsAlreadyEnabled()) {
            tag?.entries?.forEach {
                val key = it.key.name
                val value = it.value
                firebaseCrashlyticsLogger.setCustomKey(key, value)
            }
            firebaseCrashlyticsLogger.log("INFO: $message")
        }
    }

    /**
     * Each supplier is called once. A false result leaves that SDK untouched rather than disabling
     * it.
     */
    fun init(
        context: Context,
        shouldEmbraceEnabled: () -> Boolean,
        shouldFirebaseCrashlyticsEnabled: () -> Boolean
    ) {
        if (shouldEmbraceEnabled()) {
            Embrace.getInstance().start(context)
        }

        if (shouldFirebaseCrashlyticsEnabled()) {
            firebaseCrashlyticsLogger.setCrashlyticsCollectionEnabled(true)
        }
    }

    override fun logBreadcrumb(breadcrumb: String?) {
        // A null breadcrumb is dropped before either SDK sees it.
        if (breadcrumb == null) return
        if (isEmbraceAlreadyEnabled()) {
            embraceLogger.addBreadcrumb(breadcrumb)
        }

        if (isFirebaseCrashlyticsAlreadyEnabled()) {
            firebaseCrashlyticsLogger.log(breadcrumb)
        }
    }

    override fun logException(exception: Throwable?, ycmSeverity: YCrashSeverity?) {
        if (exception == null) return
        // FATAL is reported as ERROR because no more severe level is used here. A null or any
        // other severity falls back to INFO.
        val severity = when (ycmSeverity) {
            YCrashSeverity.WARNING -> Severity.WARNING
            YCrashSeverity.ERROR -> Severity.ERROR
            YCrashSeverity.FATAL -> Severity.ERROR
            else -> Severity.INFO
        }

        if (isEmbraceAlreadyEnabled()) {
            embraceLogger.logException(
                throwable = exception,
                severity = severity
            )
        }

        if (isFirebaseCrashlyticsAlreadyEnabled()) {
            // The key is set before recording, so the severity is attached to this exception's
            // report.
            firebaseCrashlyticsLogger.setCustomKey("exception_severity", severity.name)
            firebaseCrashlyticsLogger.recordException(exception)
        }
    }

    override fun setTag(key: String?, value: String?) {
        // If either part is null, nothing is sent to either SDK.
        if (key == null || value == null) return

        if (isEmbraceAlreadyEnabled()) {
            // The property is not marked permanent, so it belongs to the current Embrace session
            // only.
            embraceLogger.addSessionProperty(
                key = key,
                value = value,
                permanent = false
            )
        }

        if (isFirebaseCrashlyticsAlreadyEnabled()) {
            firebaseCrashlyticsLogger.setCustomKey(key, value)
        }
    }

}
