package com.quatador.mobile.ads.yahooaxidmanager.event

import io.opentelemetry.api.logs.Severity
import java.util.HashMap

/**
 * Represents a loggable event.
 *
 * @property name The name of the loggable event.
 * @property params The parameters associated with the loggable event.
 */
interface LoggableEvent {
    val name: String
    /**
     * Values may be null; a mutable map type is exposed, so holders can add or change entries
     * after construction.
     */
    val params: HashMap<String, String?>
    val severity: Severity
}
