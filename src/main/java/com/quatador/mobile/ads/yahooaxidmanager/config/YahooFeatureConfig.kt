/*
 * Declares a read-only, typed lookup for feature settings: each getter takes a string key and a
 * default value of the matching type, and getObject is generic so the caller picks the result type
 * through the default it passes. The companion object holds the key strings that callers pass to
 * these getters. They fall into groups: telemetry logging (enable flag, endpoint, sample rate),
 * axid expiration, backoff and storage choice, and for each of three identity features, enable
 * flags, expirations, retry backoffs and control bucket sizes. Implementations decide where the
 * values come from.
 */
package com.quatador.mobile.ads.yahooaxidmanager.config

interface YahooFeatureConfig {
    fun getLong(key: String, defaultValue: Long): Long
    fun getDouble(key: String, defaultValue: Double): Double
    fun getString(key: String, defaultValue: String): String
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun <T> getObject(key: String, defaultValue: T): T

    companion object {
        const val OTEL_LOGGING_ENABLED = "otelLoggingEnabled"
        const val OTEL_LOGGING_ENDPOINT = "otelLoggingEndpoint"
        const val OTEL_LOGGING_SAMPLE_RATE = "otelLoggingSampleRate"
        const val SPLUNK_LOGGING_ENABLED = "splunkLoggingEnabled"
        const val AXID_EXPIRATION = "axidExpiration"
        const val AXID_RETRY_BACKOFF = "axidRetryBackoff"
        const val AXID_USE_LOCAL_STORAGE = "axidUseLocalStorage"
        const val AXID_USE_INSTANCE_STORAGE = "axidUseInstanceStorage"
        /**
         * The LIVE_RAMP_* constants hold key strings with a "selmeMex" prefix, so a search for the
         * literal key will not find the constant name.
         */
        const val LIVE_RAMP_FEATURE_ENABLED = "selmeMexFeatureEnabled"
        const val LIVE_RAMP_NO_CONSENT_EXPIRATION = "selmeMexNoConsentExpiration"
        const val LIVE_RAMP_EXPIRATION = "selmeMexExpiration"
        const val LIVE_RAMP_ENVELOPES_UNAVAILABLE_EXPIRATION = "selmeMexEnvelopesUnavailableExpiration"
        const val LIVE_RAMP_RETRY_BACKOFF = "selmeMexRetryBackoff"
        const val LIVE_RAMP_ENVELOPES_UNAVAILABLE_CODES = "selmeMexEnvelopesUnavailableCodes"
        const val LIVE_RAMP_RAMP_ID_CONTROL_BUCKET_SIZE_PERCENT = "selmeMexRampIdControlBucketSizePercent"
        const val LIVE_RAMP_PAIR_ID_CONTROL_BUCKET_SIZE_PERCENT = "selmeMexPairIdControlBucketSizePercent"
        const val LIVE_RAMP_CONSENT_REFRESH_DROP_ENVELOPES = "selmeMexConsentRefreshDropEnvelopes"
        const val LIVE_INTENT_FEATURE_ENABLED = "liveIntentFeatureEnabled"
        const val LIVE_INTENT_RETRY_BACKOFF = "liveIntentRetryBackoff"
        const val LIVE_INTENT_EARLY_REFRESH_RATE = "liveIntentEarlyRefreshRate"
        const val LIVE_INTENT_CONTROL_BUCKET_SIZE = "liveIntentControlBucketSize"
        const val CONNECT_ID_FEATURE_ENABLED = "connectIdFeatureEnabled"
        const val CONNECT_ID_RETRY_BACKOFF = "connectIdRetryBackoff"
        const val CONNECT_ID_CONTROL_BUCKET_SIZE = "connectIdControlBucketSize"
    }
}
