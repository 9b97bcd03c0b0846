/*
 * Recomputes the LiveIntent consent-record hash from the current user's consent record and writes
 * it into the LiveIntent extent.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.ExtentThunk

import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord

internal class LiveIntentConsentHashUpdater(
    private val globalExtent: GlobalExtent,
    private val liveIntentExtent: LiveIntentExtent
) : ExtentThunk<LiveIntentExtent> {
    override fun invoke(extent: LiveIntentExtent) {
        // With no consent record the hash is null, and that null is still written, replacing any
        // earlier hash.
        val consentHash = (globalExtent.currentUserConsentRecord.value() as ConsentRecord?)?.let {
            YahooAxidUtils.getConsentRecordHash(it)
        }
        // The constructor's extent is updated; the invoke parameter is not used.
        liveIntentExtent.consentRecordHash.update(consentHash)
    }
}
