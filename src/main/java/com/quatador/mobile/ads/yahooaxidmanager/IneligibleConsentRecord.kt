package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Exception that indicates that a consent record is not eligible for AXID fetching.
 *
 * @param missingCriteria AxidMissingConsentRecordCriteria containing the conditions resulting in the
 * ineligibility for AXID fetching.
 */
class IneligibleConsentRecord(
    val missingCriteria: AxidMissingConsentRecordCriteria
): IllegalArgumentException()
