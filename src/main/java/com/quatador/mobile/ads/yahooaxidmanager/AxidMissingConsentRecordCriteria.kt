/*
 * Groups the missing consents with an age compliance flag.
 */
package com.quatador.mobile.ads.yahooaxidmanager

data class AxidMissingConsentRecordCriteria(
    val missingConsents: Set<String>,
    val isAgeCompliant: Boolean
)
