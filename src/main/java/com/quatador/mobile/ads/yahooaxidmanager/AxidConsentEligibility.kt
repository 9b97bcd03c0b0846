package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Enumerates possible consent record eligibility outcomes
 */
sealed interface AxidConsentEligibility {
    /**
     * User is eligible for a universal ID
     */
    object Eligible : AxidConsentEligibility

    /**
     * User is not eligible for a universal ID
     *
     * Missing consent criteria are indicated
     */
    data class Ineligible(val missingCriteria: AxidMissingConsentRecordCriteria) : AxidConsentEligibility
}
