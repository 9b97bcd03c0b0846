/*
 * Summarises a resolve response for MAW: whether one source appears, which sources returned ids,
 * and the HTTP code.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentId
import com.quatador.mobile.ads.yahooaxidmanager.toBinary

class LiveIntentResolveResponseEvent(val idSet: List<LiveIntentId>, val httpCode: Int?) : LoggableEvent {
    override val name: String
        get() = "li_id_res_response"
    override val params: HashMap<String, String?> = hashMapOf(
        "nonId" to (idSet.any { it.source.lowercase() == "liveintent.com" }).toBinary().toString(),
        "sspIds" to idSet.map { it.source }.sortedBy { it.lowercase() }.joinToString(separator = ","),
        "httpCode" to (httpCode ?: 0).toString()
    )
    override val destination: Destination
        get() = Destination.MAW
}
