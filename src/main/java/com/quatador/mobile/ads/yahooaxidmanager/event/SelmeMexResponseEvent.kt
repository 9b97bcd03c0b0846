/*
 * Summarises a sync response for MAW as counts per id type, a consent flag, the HTTP code and
 * latency.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.toBinary

class SelmeMexResponseEvent(val selmeMexIdSet: SelmeMexIdSet, val httpCode: Int? ,val latency: Long) : LoggableEvent{
    override val name: String
        get() = "lr_sync_response"
    override val params: HashMap<String, String?> = hashMapOf(
        "rampId" to selmeMexIdSet.rampIds.size.toString(),
        "pairId" to selmeMexIdSet.pairIds.size.toString(),
        "atsd" to selmeMexIdSet.atsDirectIds.size.toString(),
        "consent" to (selmeMexIdSet.responseType == SelmeMexIdSet.ResponseType.SUCCESS).toBinary().toString(),
        "httpCode" to httpCode?.toString(),
        "latency" to latency.toString()
    )
    override val destination: Destination
        get() = Destination.MAW
}
