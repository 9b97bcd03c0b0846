package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord

internal interface YahooAxidConsentManagerI {

    /**
     * Calculates the consent eligibility given a [ConsentRecord].
     */
    fun getYahooAxidConsentRecord(consentRecord: ConsentRecord): YahooAxidConsentRecord

    /**
     * Returns true if the [consentRecord] is missing or has opted out of
     * limited ad related consents.
     */
    fun hasConsentOptedOut(
        consentRecord: ConsentRecord?,
        consentList: List<String> = YahooAxidConsentManager.LIMITED_AD_CONSENT_KEYS_DEFAULT,
    ): Boolean

    /**
     * Returns a list of [consentRecord] keys that have been opted out.
     */
    fun optedOutConsents(consentRecord: ConsentRecord): List<String>
}
