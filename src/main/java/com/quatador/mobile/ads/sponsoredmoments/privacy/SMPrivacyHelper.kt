/*
 * Gathers ad privacy signals from two sources: IAB-style keys in the default SharedPreferences and
 * the current ConsentRecord from PrivacyTrapsManager. Most getters come in pairs, one per source.
 * isConsentAligned compares each pair after treating missing values as empty and converting the
 * GDPR flag to one format. getConsentHeader turns the consent record map into a Base64
 * Data-Context header value, and the flag getters reduce a setting to "1" or "0". Every getter
 * reads its source again on each call, and nothing is cached.
 */
package com.quatador.mobile.ads.sponsoredmoments.privacy

import android.content.Context
import android.util.Base64
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.PrivacyTrapsManager

/**
 * Kept from shrinking and left open so tests can subclass it and override the open getters.
 */
@Keep
open class SMPrivacyHelper {

    companion object {
        const val GPP_SID_KEY = "IABGPP_GppSID"
        const val GPP_KEY = "IABGPP_HDR_GppString"
        const val GDPR_CONSENT_KEY = "IABTCF_TCString"
        const val GDPR_PURPOSE_CONSENT_KEY = "IABTCF_PurposeConsents"
        const val GDPR_APPLIES_KEY = "IABTCF_gdprApplies"
        const val US_PRIVACY_KEY = "IABUSPrivacy_String"
        const val GDPR_PURPOSE_CONSENT_CONSENT_RECORD_KEY = "iabParsedPurposeConsents"
        const val FIRST_PARTY_ADS_KEY = "firstPartyAds"
    }

    val MTAG: String
        get() = "SMPrivacyHelper"

    /**
     * Encodes the map text from getConsentRecord as UTF-8 bytes with NO_WRAP, so the Base64 has no
     * line breaks; an empty record yields consentRecords= followed directly by the semicolon.
     */
    fun getConsentHeader(context: Context): String{
        val consentRecord = getConsentRecord(context).toByteArray()
        return "Data-Context: v=1.0; consentRecords=${Base64.encodeToString(consentRecord, Base64.NO_WRAP)}; "
    }

    /**
     * Returns the map's default toString form, such as {a=b, c=d}, or an empty string when the map
     * is empty.
     */
    fun getConsentRecord(context: Context): String {
        val privacyRecords = getPrivacyConsentRecord(context)
        val privacyRecordsMap = privacyRecords.toMap()
        return if (!privacyRecordsMap.isNullOrEmpty()) {
            privacyRecordsMap.toString()
        } else ""
    }

    fun getLimitedAdSubjectTo(): String{
        return if (YahooAxidManager.isLimitedAd()) {
            "1"
        } else {
            "0"
        }
    }

    fun getPrivacyConsentRecord(context: Context): ConsentRecord{
        return PrivacyTrapsManager.with(context).getCurrentConsentRecord()
    }

    /**
     * A missing key gives an empty string rather than null; getString throws ClassCastException if
     * the key holds a non-string value.
     */
    fun getSharedPreferencesKey(context: Context, key: String): String?{
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString(key, "")
    }

    @VisibleForTesting
    open fun getNonPersonalizedAdSubjectTo(context: Context): String{
        // Only the exact value optedOut under firstPartyAds gives "1"; a missing key or any other
        // value gives "0".
        val privacyRecordMap = getPrivacyConsentRecord(context).toMap()
        return if(privacyRecordMap[FIRST_PARTY_ADS_KEY]== "optedOut"){
            "1"
        } else{
            "0"
        }
    }

    @VisibleForTesting
    open fun getIsUsUser(context: Context): String{
        val privacyRecord = getPrivacyConsentRecord(context)
        return if(privacyRecord.isUSUser()){
            "1"
        } else{
            "0"
        }
    }

    @VisibleForTesting
    open fun getGppSid(context: Context): String? { return getSharedPreferencesKey(context, GPP_SID_KEY) }

    @VisibleForTesting
    open fun getGppSidFromConsentRecord(context: Context): String? { return getPrivacyConsentRecord(context).gppSid }

    @VisibleForTesting
    open fun getGppString(context: Context): String? { return getSharedPreferencesKey(context, GPP_KEY) }

    @VisibleForTesting
    open fun getGppStringFromConsentRecord(context: Context): String? { return getPrivacyConsentRecord(context).gpp }

    @VisibleForTesting
    open fun getGDPRConsent(context: Context): String? { return getSharedPreferencesKey(context, GDPR_CONSENT_KEY) }

    @VisibleForTesting
    open fun getGDPRConsentFromConsentRecord(context: Context): String? { return getPrivacyConsentRecord(context).iab }

    @VisibleForTesting
    open fun getGDPRPurposesConsent(context: Context): String? { return getSharedPreferencesKey(context, GDPR_PURPOSE_CONSENT_KEY) }

    /**
     * Reads the purpose consents from the record's map rather than a typed field, so an absent key
     * returns null.
     */
    @VisibleForTesting
    open fun getGDPRPurposesConsentFromConsentRecord(context: Context): String? {
        val privacyRecords = getPrivacyConsentRecord(context)
        val privacyRecordsMap = privacyRecords.toMap()
        return privacyRecordsMap[GDPR_PURPOSE_CONSENT_CONSENT_RECORD_KEY]
    }

    @VisibleForTesting
    open fun getGDPRSubjectTo(context: Context): String {
        // An unset key gives "-1", which never equals the "1" or "0" that isConsentAligned derives
        // from the record, so an unset flag makes the check fail.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getInt(GDPR_APPLIES_KEY, -1).toString()
    }

    @VisibleForTesting
    open fun getGDPRSubjectToFromConsentRecord(context: Context): String {
        // Yields "true" or "false", which isConsentAligned converts to "1" or "0" before
        // comparing.
        return getPrivacyConsentRecord(context).isGDPR().toString()
    }

    @VisibleForTesting
    open fun getUSPrivacyString(context: Context): String? { return getSharedPreferencesKey(context, US_PRIVACY_KEY) }

    @VisibleForTesting
    open fun getUSPrivacyStringFromConsentRecord(context: Context): String? { return getPrivacyConsentRecord(context).iabCCPA }

    // Missing values count as empty on both sides.
    fun isConsentAligned(context: Context): Boolean {
        // Each record getter fetches the consent record again. Example: gdprApplies stored as 1
        // and a record whose isGDPR is true compare as "1" == "1"; the whole check is false as
        // soon as any one pair differs.
        return (getUSPrivacyString(context) ?: "") == (getUSPrivacyStringFromConsentRecord(context) ?: "")
                && getGDPRSubjectTo(context) == (if (getGDPRSubjectToFromConsentRecord(context) == "true") "1" else "0")
                && (getGDPRConsent(context) ?: "") == (getGDPRConsentFromConsentRecord(context) ?: "")
                && (getGppString(context) ?: "") == (getGppStringFromConsentRecord(context) ?: "")
                && (getGppSid(context) ?: "") == (getGppSidFromConsentRecord(context) ?: "")
    }
}
