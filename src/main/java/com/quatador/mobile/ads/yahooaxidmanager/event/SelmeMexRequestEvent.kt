/*
 * Records a sync request bound for MAW with consent, tracking, cookie and email-presence flags.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.inverted
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord

class SelmeMexRequestEvent(
    consentRecord: ConsentRecord,
    hasA3Cookie: Boolean,
    hasEmail: Boolean,
    limitedAdTracking: Boolean) : LoggableEvent{
    override val name: String
        get() = "lr_sync_request"
    /**
     * Evaluated once when the event is built; gpp follows the same isNullOrEmpty-then-inverted
     * path as the resolve request event.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "gdpr" to consentRecord.isGDPR().toBinary().toString(),
        "gpp" to consentRecord.gpp.isNullOrEmpty().inverted().toBinary().toString(),
        "lat" to limitedAdTracking.toBinary().toString(),
        "hasConsent" to hasA3Cookie.toString(),
        "tc" to "",
        "yc" to "",
        "heids" to hasEmail.toBinary().toString()
    )
    override val destination: Destination
        get() = Destination.MAW

}
