/*
 * Bundles a privacy consent record with the AXID eligibility verdict.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord

data class YahooAxidConsentRecord internal constructor(
    val privacyConsentRecord: ConsentRecord,
    val eligibility: AxidConsentEligibility,
)
