package com.quatador.mobile.privacy

/**
 * Every accessor treats a missing key as unavailable and never throws. The returned values are the
 * raw strings from the map.
 */
class ConsentRecord(val guid: String?, private val consentRecordMap: Map<String, String>) {
    companion object {
        /**
         * VALUES
         */
        const val CONSENT_RECORD_VALUE_OPTED_IN: String = "optedIn"
        const val CONSENT_RECORD_VALUE_OPTED_OUT: String = "optedOut"

        /**
         * KEYS
         */
        const val CONSENT_RECORD_IAB_TCF_PURPOSE1_CONSENT = "iabTcfPurpose1Consent"
        const val CONSENT_RECORD_SELL_PERSONAL_INFORMATION = "sellPersonalInformation"
        const val CONSENT_RECORD_IAB_CCPA = "iabCCPA"
        const val CONSENT_RECORD_IAB = "iab"
        const val CONSENT_RECORD_GPP = "gpp"
        const val CONSENT_RECORD_GPP_SID = "gppSid"
        const val CONSENT_RECORD_STATE = "state"
        const val CONSENT_RECORD_THIRD_PARTY_CONTENT_EMBED = "thirdPartyContentEmbed"
        const val CONSENT_RECORD_JURISDICTION_TYPE = "jurisdictionType"
        const val CONSENT_RECORD_VALUE_TRUE = "true"

        /**
         * STATE VALUES
         */
        const val CONSENT_RECORD_STATE_VALUE_CA = "CA"
        const val CONSENT_RECORD_STATE_VALUE_VA = "VA"
        const val CONSENT_RECORD_STATE_VALUE_CO = "CO"
        const val CONSENT_RECORD_STATE_VALUE_CT = "CT"
        const val CONSENT_RECORD_STATE_VALUE_UT = "UT"
        const val CONSENT_RECORD_STATE_VALUE_WA = "WA"

        /**
         * JURISDICTION TYPE VALUES
         */
        const val CONSENT_RECORD_JURISDICTION_TYPE_VALUE_CCPA = "CCPA"
        const val CONSENT_RECORD_JURISDICTION_TYPE_VALUE_US = "US"
    }

    // access any data like this
    fun getConsent(key: ConsentEventType.Key): ConsentEventType.Value? {
        // Looks up the key by its actual string. Returns null when the key is absent, and
        // otherwise whatever fromActual gives for the stored value.
        return consentRecordMap[key.getActual()]?.let { ConsentEventType.Value.fromActual(it) }
    }

    /**
     * Current IAB TCF consent string, null if unavailable.
     */
    val iab: String?
        get() = if (consentRecordMap.containsKey(CONSENT_RECORD_IAB)) {
            consentRecordMap[CONSENT_RECORD_IAB]
        } else null

    /**
     * Checks if the user is a GDPR user:
     *   * Returns true if GDPR user,
     *   * Returns false if not GDPR user,
     *   * Returns false if data unavailable.
     */
    fun isGDPR(): Boolean {
        return if (consentRecordMap.containsKey("isGDPRJurisdiction")) {
            // Only a case-insensitive "true" counts. Any other text, for example "yes", is treated
            // as not GDPR.
            CONSENT_RECORD_VALUE_TRUE.equals(consentRecordMap["isGDPRJurisdiction"], ignoreCase = true)
        } else {
            false
        }
    }

    /**
     * Checks if the user has granted local storage access:
     *   * Always returns true for non-gdpr users,
     *   * Returns true if local storage has consent,
     *   * Returns false if local storage doesn't have consent,
     *   * Returns false if data unavailable.
     */
    fun isLocalStorageAccessAllowed(): Boolean {
        // A missing GDPR flag means no access. Being present but false grants access without
        // checking purpose 1 consent.
        return if (consentRecordMap.containsKey("isGDPRJurisdiction")) {
            if (isGDPR()) {
                // For GDPR users, only a case-insensitive "true" purpose 1 consent grants access.
                CONSENT_RECORD_VALUE_TRUE.equals(consentRecordMap["iabTcfPurpose1Consent"], ignoreCase = true)
            } else {
                true
            }
        } else {
            false
        }
    }

    /**
     * Checks if the user is a US user:
     *   * Returns true if US user,
     *   * Returns false if not US user,
     *   * Returns false if data unavailable.
     */
    fun isUSUser(): Boolean {
        return if (consentRecordMap.containsKey(CONSENT_RECORD_JURISDICTION_TYPE)) {
            val value = consentRecordMap[CONSENT_RECORD_JURISDICTION_TYPE]
            // Either the "CCPA" or the "US" jurisdiction type counts as a US user, compared
            // case-insensitively.
            CONSENT_RECORD_JURISDICTION_TYPE_VALUE_CCPA.equals(value, ignoreCase = true) ||
                    CONSENT_RECORD_JURISDICTION_TYPE_VALUE_US.equals(value, ignoreCase = true)
        } else {
            false
        }
    }

    /**
     * Checks if the CCPA "sell" signal has opted-out:
     *   * Returns true if 'sell' has opted-out,
     *   * Returns false if 'sell' has opted-in,
     *   * Returns false if data is unavailable.
     */
    fun isSellOptedOut(): Boolean {
        return if (consentRecordMap.containsKey(CONSENT_RECORD_SELL_PERSONAL_INFORMATION)) {
            // Only "optedOut" counts as opted out, so unknown values are reported as not opted
            // out.
            CONSENT_RECORD_VALUE_OPTED_OUT.equals(consentRecordMap[CONSENT_RECORD_SELL_PERSONAL_INFORMATION], ignoreCase = true)
        } else {
            false
        }
    }

    /**
     * Current IAB CCPA consent string, null if unavailable.
     */
    val iabCCPA: String?
        get() = if (consentRecordMap.containsKey(CONSENT_RECORD_IAB_CCPA)) {
            consentRecordMap[CONSENT_RECORD_IAB_CCPA]
        } else null

    /**
     * Current GPP consent string, null if unavailable.
     */
    val gpp: String?
        get() = if (consentRecordMap.containsKey(CONSENT_RECORD_GPP)) {
            consentRecordMap[CONSENT_RECORD_GPP]
        } else null

    /**
     * Current GPP sections ids, null if unavailable.
     */
    val gppSid: String?
        get() = if (consentRecordMap.containsKey(CONSENT_RECORD_GPP_SID)) {
            consentRecordMap[CONSENT_RECORD_GPP_SID]
        } else null

    /**
     * Checks if the user has granted consent for third party content embed:
     *   * Returns true if optedIn
     *   * All other case returns false
     */
    fun hasThirdPartyContentEmbedConsent():Boolean{
        return if(consentRecordMap.containsKey(CONSENT_RECORD_THIRD_PARTY_CONTENT_EMBED)){
            // Only "optedIn" counts. A missing or other value is reported as no consent.
            CONSENT_RECORD_VALUE_OPTED_IN.equals(consentRecordMap[CONSENT_RECORD_THIRD_PARTY_CONTENT_EMBED], ignoreCase = true)
        }else{
            false
        }
    }

    /**
     * Current geolocation state, null if unavailable.
     */
    val state: String?
        get() = if (consentRecordMap.containsKey(CONSENT_RECORD_STATE)) {
            consentRecordMap[CONSENT_RECORD_STATE]
        } else null


    fun toMap(): Map<String, String> {
        // Returns the backing map itself, not a copy.
        return consentRecordMap
    }
}
