package com.quatador.mobile.analytics

import androidx.annotation.VisibleForTesting
import com.flurry.android.oath.OathConsent
import com.quatador.mobile.privacy.ConsentRecord

@Deprecated("Since v8.2.0", level = DeprecationLevel.WARNING)
internal abstract class ConsentProvider {

    internal abstract val isGdprJurisdiction: Boolean
    internal abstract val isSellInformationOptedOut: Boolean
    internal abstract val consentRecord: Map<String, String>?

    abstract fun notifyConsentChanged(consentRecord: ConsentRecord?)

    /**
     * create [OathConsent] from [consentRecord]
     */
    internal fun createOathConsent(): OathConsent =
        OathConsent(true, isGdprJurisdiction, consentRecord)

    internal fun getComscoreConsentFromConsentRecord(): String {

        // An absent or empty record yields "0"; a present record returns from one of the branches
        // below and never reaches the final return.
        consentRecord?.takeIf { it.isNotEmpty() }?.let { record ->
            if (!isGdprJurisdiction) {
                // For non-gdpr jurisdiction, consent value for Comscore is determined for US users only
                if (isUSUser(record)) {
                    // The opt-out flag wins over the record, so "0" is returned even if the record
                    // says "optedIn"; an empty string means no consent value is known.
                    return if (isSellInformationOptedOut) {
                        "0" // consent: 0 for US users who opted out
                    } else if (record.containsKey("sellPersonalInformation") &&
                        record["sellPersonalInformation"].equals(
                            "optedIn", ignoreCase = true
                        )
                    ) {
                        "1" // consent: 1 for US users who opted in
                    } else {
                        ""
                    }
                } else {
                    // Non-GDPR users outside the US get an empty string, not "0".
                    return ""
                }
            } else {
                // Under GDPR only the record decides; the opt-out flag is not consulted.
                return if (IABConsentRecord.getComScoreConsent(record)) {
                    "1" // consent: 1 for GDPR users who have consented to Comscore
                } else {
                    "0" // consent: 0 for GDPR users who have not consented to Comscore
                }
            }
        }
        // no consent record available
        return "0"
    }

    /**
     * helper method for getComscoreConsentFromConsentRecord
     */
    @VisibleForTesting
    internal fun isUSUser(consentRecords: Map<String, String>?): Boolean =
        consentRecords?.get("jurisdictionType")?.let {
            // Both "CCPA" and "US", in any case, count as US; a missing key or null map gives
            // false.
            it.equals("CCPA", ignoreCase = true) ||
                    it.equals("US", ignoreCase = true)
        } ?: false

    companion object
}
