/*
 * Warning-level log event for a cached axid map string that could not be parsed, carrying that raw
 * string and the exception text.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import io.opentelemetry.api.logs.Severity

class AxidMapCacheParsingFailureEvent(cacheAxidMapString: String?, exception: Exception?) : LoggableEvent {
    override val severity: Severity
        get() = Severity.WARN

    override val name: String
        get() = "axid_map_cache_parsing_failure"
    /**
     * If the exception is null, Kotlin's nullable toString() stores the string "null". A null
     * cached string stays null.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "cached_axid_map" to cacheAxidMapString,
        "exception" to exception.toString()
    )
}
