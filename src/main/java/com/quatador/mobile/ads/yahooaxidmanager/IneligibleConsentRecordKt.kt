@file:JvmName("IneligibleConsentRecordKt")

package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Determine whether or not AXID fetching is allowed for the provided eligibility.
 *
 * @return `true` if it is allowed to perform AXID fetching, or `false` otherwise.
 */
fun AxidConsentEligibility.isAxidFetchingAllowed(): Boolean = when (this) {
    // Exhaustive over the sealed eligibility type, so adding a new case forces this mapping to be
    // updated.
    AxidConsentEligibility.Eligible ->
        true
    is AxidConsentEligibility.Ineligible ->
        false
}
