/*
 * Info-level log event recording an axid cache hit, with the consent user guid as its only
 * parameter.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import io.opentelemetry.api.logs.Severity

class AxidCacheHitEvent(val guid: String) : LoggableEvent {
    override val severity: Severity
        get() = Severity.INFO

    override val name: String
        get() = "axid_cache_hit"
    override val params: HashMap<String, String?> = hashMapOf("consentUserGuid" to guid)
}
