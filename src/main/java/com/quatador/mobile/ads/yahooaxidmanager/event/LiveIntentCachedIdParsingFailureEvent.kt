/*
 * Warning-level log event for cached live intent id sets that failed to parse, carrying the raw
 * cached string and the exception text.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import io.opentelemetry.api.logs.Severity

class LiveIntentCachedIdParsingFailureEvent(
    cacheLiveIntentIdSetsString: String?,
    exception: Exception?
) : LoggableEvent {
    override val severity: Severity
        get() = Severity.WARN

    override val name: String
        get() = "li_cached_id_parsing_failure"
    /**
     * When the exception is null, the "exception" entry becomes the string "null".
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "cachedIdSets" to cacheLiveIntentIdSetsString,
        "exception" to exception.toString()
    )
}
