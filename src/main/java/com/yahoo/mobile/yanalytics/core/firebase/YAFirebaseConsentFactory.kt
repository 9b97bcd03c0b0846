/*
 * Turns a privacy ConsentRecord into the four Firebase consent settings and into a single
 * analytics-enabled flag. getFirebaseConsentMap picks one of four fixed combinations by checking,
 * in order, for a missing or empty record, a GDPR record, a US user and anything else. Every
 * branch goes through buildConsentMap, so each map always carries all four ConsentType keys.
 * AD_STORAGE is DENIED in every combination.
 */
package com.yahoo.mobile.yanalytics.core.firebase

import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.quatador.mobile.privacy.ConsentEventType.Key
import com.quatador.mobile.privacy.ConsentRecord

/**
 * A factory of Firebase consent map.
 * It is used by the privacy manager.
 */
public class YAFirebaseConsentFactory {

    public fun getFirebaseConsentMap(consentRecord: ConsentRecord?): Map<ConsentType, ConsentStatus> {
        return when {
            // A null record, or one whose toMap() is null or empty, gets the same all-denied
            // result as a GDPR record.
            consentRecord == null || consentRecord.toMap().isNullOrEmpty() -> buildConsentMap(
                analyticsStorage = ConsentStatus.DENIED,
                adStorage = ConsentStatus.DENIED,
                adUserData = ConsentStatus.DENIED,
                adPersonalization = ConsentStatus.DENIED
            )

            consentRecord.isGDPR() -> buildConsentMap(
                analyticsStorage = ConsentStatus.DENIED,
                adStorage = ConsentStatus.DENIED,
                adUserData = ConsentStatus.DENIED,
                adPersonalization = ConsentStatus.DENIED
            )
            consentRecord.isUSUser() -> {
                val statusMap = consentRecord.toMap()
                // A US user counts as compliant only when all five listed keys map to the exact
                // string "optedIn". A missing key or any other value, for example four "optedIn"
                // and one absent, gives analytics-only consent.
                val isPrivacyCompliant = listOf(
                    Key.FIRST_PARTY_ADS,
                    Key.SELL_PERSONAL_INFORMATION,
                    Key.CROSS_DEVICE_MAPPING,
                    Key.ACCOUNT_MATCHING,
                    Key.OATH_AS_THIRD_PARTY
                ).all { key ->
                    statusMap[key.actual] == "optedIn"
                }

                if (isPrivacyCompliant) {
                    buildConsentMap(
                        analyticsStorage = ConsentStatus.GRANTED,
                        adStorage = ConsentStatus.DENIED,
                        adUserData = ConsentStatus.GRANTED,
                        adPersonalization = ConsentStatus.GRANTED
                    )
                } else {
                    buildConsentMap(
                        analyticsStorage = ConsentStatus.GRANTED,
                        adStorage = ConsentStatus.DENIED,
                        adUserData = ConsentStatus.DENIED,
                        adPersonalization = ConsentStatus.DENIED
                    )
                }
            }
            else -> {
                // Records that are neither GDPR nor US fall through to here and get the same
                // grants as a compliant US user.
                buildConsentMap(
                    analyticsStorage = ConsentStatus.GRANTED,
                    adStorage = ConsentStatus.DENIED,
                    adUserData = ConsentStatus.GRANTED,
                    adPersonalization = ConsentStatus.GRANTED
                )
            }
        }
    }



    private fun buildConsentMap(
        analyticsStorage: ConsentStatus,
        adStorage: ConsentStatus,
        adUserData: ConsentStatus,
        adPersonalization: ConsentStatus
    ): Map<ConsentType, ConsentStatus> {
        return mapOf(
            ConsentType.ANALYTICS_STORAGE to analyticsStorage,
            ConsentType.AD_STORAGE to adStorage,
            ConsentType.AD_USER_DATA to adUserData,
            ConsentType.AD_PERSONALIZATION to adPersonalization
        )
    }

    fun getAnalyticsEnabled(consentRecord: ConsentRecord?): Boolean {
        consentRecord?.let {
            if (it.toMap().isNotEmpty()) {
                // Follows the map logic: a null or empty record gives false and a GDPR record
                // gives false. Every other non-empty record gives true, so US users who have not
                // opted in still have analytics enabled.
                return !it.isGDPR()
            }
        }
        return false
    }
}
