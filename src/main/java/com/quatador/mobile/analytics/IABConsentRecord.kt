package com.quatador.mobile.analytics

class IABConsentRecord {
    companion object {
        const val PURPOSE_CONSENT_KEY = "iabParsedPurposeConsents";
        const val VENDOR_CONSENT_KEY = "iabParsedVendorConsents";

        /**
         * Returns true only when purpose 1, purpose 5 and the vendor bit are all '1'; a null map,
         * a missing key, a short string or a non-binary character gives false.
         */
        fun getComScoreConsent(identifiers: Map<String, String>?) : Boolean {
            // Check required identifiers are in the map and allow length checks
            if (identifiers == null ||
                !identifiers.containsKey(PURPOSE_CONSENT_KEY) ||
                !identifiers.containsKey(VENDOR_CONSENT_KEY) ||
                identifiers[PURPOSE_CONSENT_KEY]!!.length < 5 ||
                identifiers[VENDOR_CONSENT_KEY]!!.length < 77)
                return false

            // Pull out individual purpose bits 1, 5. Valid values are '0' or '1'
            val p1: Int = Character.getNumericValue(identifiers[PURPOSE_CONSENT_KEY]!![0])
            // Index 4 is purpose 5 and index 0 is purpose 1; getNumericValue returns -1 for
            // non-digits, which the range check rejects.
            val p5: Int = Character.getNumericValue(identifiers[PURPOSE_CONSENT_KEY]!![4])
            if (p1 < 0 || p1 > 1 || p5 < 0 || p5 > 1)
                return false

            // Pull out the comscore vendor bit. Valid values are '0' or '1'
            val comScore: Int = Character.getNumericValue(identifiers[VENDOR_CONSENT_KEY]!![76])
            if (comScore < 0 || comScore > 1)
                return false

            // The required bits are all present. Return the result
            return comScore and (p5 and p1) != 0
        }
    }
}
