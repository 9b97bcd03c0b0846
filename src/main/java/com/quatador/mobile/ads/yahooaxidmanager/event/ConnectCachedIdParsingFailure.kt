/*
 * Warning-level log event for cached connect ids that failed to parse, carrying the raw cached
 * string and the exception text.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import io.opentelemetry.api.logs.Severity

class ConnectCachedIdParsingFailure(
    cachedIdsString: String?,
    exception: Exception?
) : LoggableEvent {
    override val severity: Severity
        get() = Severity.WARN

    override val name: String
        get() = "cached_connect_id_parsing_failure"

    /**
     * A null exception is recorded as the string "null", while a null cachedIds value is kept as
     * null.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "cachedIds" to cachedIdsString,
        "exception" to exception.toString()
    )
}
