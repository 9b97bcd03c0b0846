package com.quatador.mobile.ads.yahooaxidmanager.event

import io.opentelemetry.api.logs.Severity
import java.util.HashMap

/**
 * Logged when a cached SelmeMex id set cannot be parsed; the raw cached text is kept to see what
 * failed.
 */
class SelmeMexCachedIdParsingFailureEvent(cacheSelmeMexIdSetsString: String?,
                                          exception: Exception?) : LoggableEvent {

    override val name = "lr_cached_id_parsing_failure"
    override val severity = Severity.WARN

    /**
     * A null exception is interpolated as the string "null", not a missing value.
     */
    override val params: HashMap<String, String?> = hashMapOf(
            "cachedIdSets" to cacheSelmeMexIdSetsString,
            "exception" to "$exception"
    )
}
