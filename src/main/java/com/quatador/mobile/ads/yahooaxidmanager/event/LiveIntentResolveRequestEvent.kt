/*
 * Builds the event sent to MAW when a resolve request is made, recording consent, tracking and
 * cookie flags.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.inverted
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord

class LiveIntentResolveRequestEvent(consentRecord: ConsentRecord, hasA3Cookie: Boolean, limitedAdTracking: Boolean) : LoggableEvent {
    override val name: String
        get() = "li_id_res_request"
    /**
     * Computed once at construction, so later changes to consentRecord are not reflected; gpp
     * passes gpp.isNullOrEmpty() through inverted before toBinary.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "gdpr" to consentRecord.isGDPR().toBinary().toString(),
        "gpp" to consentRecord.gpp.isNullOrEmpty().inverted().toBinary().toString(),
        "lat" to limitedAdTracking.toBinary().toString(),
        "hasA3Cookie" to hasA3Cookie.toBinary().toString()
    )
    override val destination: Destination
        get() = Destination.MAW
}
