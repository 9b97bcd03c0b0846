package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord

private const val AGE_THRESHOLD = 18

/**
 * Manager used for understanding consent that will be sent to AXID. If consent
 * has been denied, we will not be returning an [AxidConsentEligibility.Eligible]
 * result corresponding to the consent record passed in.
 */
internal class YahooAxidConsentManager : YahooAxidConsentManagerI {
    /**
     * Determine the eligibility of a consent record passed in, based on its opted out
     * limited ad consents and the user's age.
     */
    override fun getYahooAxidConsentRecord(consentRecord: ConsentRecord): YahooAxidConsentRecord {
        val optedOutConsents = optedOutConsents(consentRecord)
        // an unknown or unparsable age does not make the record ineligible
        val isOfAge = consentRecord.toMap()["userAge"]?.toIntOrNull()?.let { it >= AGE_THRESHOLD } != false
        val eligibility =
            if (optedOutConsents.isEmpty() && isOfAge) {
                AxidConsentEligibility.Eligible
            } else {
                AxidConsentEligibility.Ineligible(
                    missingCriteria = AxidMissingConsentRecordCriteria(optedOutConsents.toSet(), isOfAge),
                )
            }
        return YahooAxidConsentRecord(
            privacyConsentRecord = consentRecord,
            eligibility = eligibility,
        )
    }

    /**
     * If the consent record passed in is null, we don't know if there opted out consents
     * and therefore return true. Otherwise, we return true if the consent record is opted
     * out of any of the keys in [consentList].
     */
    override fun hasConsentOptedOut(
        consentRecord: ConsentRecord?,
        consentList: List<String>,
    ): Boolean = consentRecord?.toMap()?.let { map -> consentList.any { map[it] == "optedOut" } } ?: true

    /**
     * Calculates the list of limited ad related, opted out consents.
     */
    override fun optedOutConsents(consentRecord: ConsentRecord): List<String> {
        val map = consentRecord.toMap()
        // Only the exact value "optedOut" counts; any other value or a missing key is treated as
        // not opted out.
        return LIMITED_AD_CONSENT_KEYS_DEFAULT.filter { map[it] == "optedOut" }
    }

    companion object {
        /**
         * Order here sets the order of the returned opted-out list.
         */
        internal val LIMITED_AD_CONSENT_KEYS_DEFAULT =
            listOf("firstPartyAds", "crossDeviceMapping", "accountMatching", "sellPersonalInformation")
    }
}
