package com.quatador.mobile.analytics

import android.util.Base64
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.share.logging.Log
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

object Util {

    /**
     * This function hashes data using SHA256
     *
     * @param inputStr String data needed to be hashed
     * @param seedStr String seed value used in the hash. Seed value should be kept a secret between clients who wants to share common hashing
     * @return the hashed string
     */
    @JvmStatic
    internal fun hashInputWithSeedSHA256Base64(inputStr: String, seedStr: String): String {

        val sha256_HMAC = Mac.getInstance("HmacSHA256")
        // The seed's UTF-8 bytes are the HMAC key; the SHA-256 output is 32 bytes, which Base64
        // turns into a 44-character string.
        val secret_key = SecretKeySpec(seedStr.toByteArray(charset = Charsets.UTF_8), "HmacSHA256")
        sha256_HMAC.init(secret_key)

        // The same input and seed always give the same digest, which lets separate clients sharing
        // the seed produce matching hashes.
        val digest = sha256_HMAC.doFinal(inputStr.toByteArray(charset = Charsets.UTF_8))

        // NO_WRAP keeps the result on one line with no trailing newline, so it can be compared or
        // sent as a plain value.
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    /**
     * Whether we are in debug mode, always false.
     *
     * @return false, always
     */
    @JvmStatic
    @VisibleForTesting
    fun isDebugMode(): Boolean {
        return false
    }

    /**
     * Returns true if the String argument is not a null and not a blank String reference
     *
     * @param str The value to validate
     * @return true if s is a nonnull and nonempty String reference
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @JvmStatic
    fun isNotEmpty(str: String?): Boolean {
        // Whitespace-only strings count as empty here, so "  " returns false.
        if (str == null || str.isBlank()) {
            // The exception is only built for reporting and is never thrown; callers see just the
            // false result.
            printStacktraceInDebug(IllegalArgumentException("The given value cannot be null or empty"))
            return false
        }
        return true
    }

    /**
     * Print stack trace silently if debug mode is true
     * @param e exception to print
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @JvmStatic
    fun printStacktraceInDebug(e: RuntimeException) {
        // isDebugMode always returns false, so nothing is printed from here.
        if (isDebugMode()) {
            e.printStackTrace()
        }
    }


     object Preconditions {

        private val TAG = Preconditions::class.java.simpleName

         /**
          * Throws a NullPointerException if the parameter value is null, or returns
          * the value if it is not null.
          * @param <T> type of the parameter
          * @param reference a value which should not be null, will throw [NullPointerException] if the condition is not satisfied
          * @param errorMessage error message to be thrown as part of the [NullPointerException]
          * @return an instance of the type T.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        @JvmStatic
        fun <T> checkNotNull(reference: T?, errorMessage: Any?): T {
            // A null errorMessage becomes the text "null" rather than leaving the exception
            // without a message.
            return reference ?: throw NullPointerException(errorMessage?.toString()?:"null")
        }

        /**
         * If the value is not null the value is returned. Otherwise the provided default value
         * will be returned.
         * @param value value to be evaluated
         * @param default default value to be returned when `value` is found to be `null`.
         * @param <T> type of the parameter.
         * @return instance of the type T
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        @JvmStatic
        fun <T> defaultIfNull(value: T?, default: T): T {
            return value ?: default
        }

        /**
         * If the value is null or is empty, the [default] is returned.
         * Otherwise the value itself is returned.
         * @param value value to be evaluated
         * @param default default value to be returned when `value` is [null] or is found to be `empty`.
         * @param <T> type of the parameter.
         * @return instance of the type [Map]< T >
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        @JvmStatic
        fun <T : Map<*, *>?> defaultIfNullOrEmpty(value: T, default: T): T {
            // Both a null map and a map with no entries fall back to default, which may itself be
            // null or empty.
            if (value == null || value.isEmpty()) {
                return default
            }
            return value
        }

        /**
         * If the passed value is `null`, a log is printed otherwise it fails silently and the
         * value is returned.
         * @param value value to be evaluated
         * @param logMessage message to be printed into the log.
         * @param <T> type of the parameter
         * @return instance of the type [T]
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        @JvmStatic
        fun <T> logIfNull(value: T?, logMessage: Any?): T? {
            // Logs and then returns the null unchanged; the caller must still handle it.
            if (value == null) Log.e(TAG, logMessage?.toString()?:"null")
            return value
        }
    }
}
